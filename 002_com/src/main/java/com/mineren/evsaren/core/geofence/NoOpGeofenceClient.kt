/*
 * Geofence client that reports no support and a capacity of zero regions, and whose register and
 * unregister calls do nothing.
 */
package com.mineren.evsaren.core.geofence

class NoOpGeofenceClient : GeofenceClient {
    override val maxRegions: Int = 0
    override val isSupported: Boolean
        get() = false

    override suspend fun registerRegions(regions: List<GeofenceRegion>) = Unit

    override suspend fun unregisterAllRegions() = Unit
}
