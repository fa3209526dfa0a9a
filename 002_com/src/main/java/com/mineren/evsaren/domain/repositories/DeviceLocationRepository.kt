package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.domain.models.LocationSettings
import kotlinx.coroutines.flow.Flow

/**
 * Repository for accessing device GPS location.
 */
interface DeviceLocationRepository {
    /**
     * Observes location updates as a continuous flow.
     *
     * @param settings Configuration for location updates.
     * @return Flow of [LocationResult] updates.
     */
    fun observeLocation(
        settings: LocationSettings = LocationSettings(),
    ): Flow<LocationResult>

    /**
     * Gets the current location as a one-shot request.
     *
     * @param settings Configuration for location request.
     * @return the current [LocationResult].
     */
    suspend fun getCurrentLocation(
        settings: LocationSettings = LocationSettings(),
    ): LocationResult

    /**
     * Checks if location updates are supported on this device/platform.
     *
     * @return true if location tracking is available.
     */
    fun isSupported(): Boolean
}
