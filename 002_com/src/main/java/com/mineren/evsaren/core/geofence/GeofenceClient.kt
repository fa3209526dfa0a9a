package com.mineren.evsaren.core.geofence

/**
 * Platform geofencing: registers circular regions with the OS, up to [maxRegions] at a time.
 */
interface GeofenceClient {
    val maxRegions: Int
    val isSupported: Boolean

    /** Replaces the registered regions with [regions]. */
    suspend fun registerRegions(regions: List<GeofenceRegion>)

    suspend fun unregisterAllRegions()
}
