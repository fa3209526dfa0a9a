package com.mineren.evsaren.domain.models

/** Which location providers a request may use. */
data class LocationSettings(
    val useGPS: Boolean = true,
    val useNetwork: Boolean = true,
)
