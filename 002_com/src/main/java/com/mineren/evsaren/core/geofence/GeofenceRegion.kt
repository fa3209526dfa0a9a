package com.mineren.evsaren.core.geofence

/** A circular region to monitor; id is the POI id it stands for. */
data class GeofenceRegion(
    val id: String,
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Double,
)

/** The device position that regions are ranked by distance from. */
data class GeofenceAnchor(
    val latitude: Double,
    val longitude: Double,
)
