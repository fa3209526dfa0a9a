package com.mineren.evsaren.domain.models

/**
 * A key request paired with a device key.
 */
data class ZoneKeyRequestWithDeviceKey(
    val request: ZoneKeyRequest,
    val deviceKey: DeviceKey
)
