/*
 * Fills the DeviceLocationClient contract where no native location API exists, ignoring the passed
 * settings in every call.
 */
package com.mineren.evsaren.core.location

import com.mineren.evsaren.domain.models.LocationError
import com.mineren.evsaren.domain.models.LocationSettings
import com.mineren.evsaren.domain.repositories.LocationResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * [DeviceLocationClient] for platforms with no native location API.
 * [isSupported] returns `false` and every request yields [LocationError.NotSupported].
 */
class UnsupportedDeviceLocationClient : DeviceLocationClient {
    override fun isSupported(): Boolean = false

    /**
     * flowOf emits this one error and then completes, so a collector gets a single result and
     * never waits for updates.
     */
    override fun observeLocation(settings: LocationSettings): Flow<LocationResult> {
        return flowOf(LocationResult.Error(LocationError.NotSupported))
    }

    /**
     * The return type narrows the interface's nullable result, so callers here always get an error
     * value, never null.
     */
    override suspend fun getCurrentLocation(settings: LocationSettings): LocationResult {
        return LocationResult.Error(LocationError.NotSupported)
    }
}
