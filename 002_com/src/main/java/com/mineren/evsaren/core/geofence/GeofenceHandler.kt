package com.mineren.evsaren.core.geofence

/**
 * Handles geofence events delivered by the platform; eventTimeMillis is when the OS saw the event.
 */
interface GeofenceHandler {
    suspend fun handleDwellAtPoi(poiId: String, eventTimeMillis: Long): GeofenceResult

    suspend fun handleGeofenceExit(
        poiId: String,
        latitude: Double?,
        longitude: Double?,
        eventTimeMillis: Long,
    ): GeofenceResult

    suspend fun handleDwellAtLocation(
        latitude: Double,
        longitude: Double,
        horizontalAccuracyMeters: Double,
        eventTimeMillis: Long,
    ): GeofenceResult

    suspend fun handleExitAtLocation(
        latitude: Double,
        longitude: Double,
        horizontalAccuracyMeters: Double,
        eventTimeMillis: Long,
    ): GeofenceResult
}
