package com.mineren.evsaren.core.location

import com.mineren.evsaren.domain.models.LocationSettings
import com.mineren.evsaren.domain.repositories.LocationResult
import kotlinx.coroutines.flow.Flow

/**
 * Abstraction over the platform's *native* location API.
 *
 * Each platform provides its own implementation backed by the platform SDK.
 */
interface DeviceLocationClient {

    /**
     * Whether this platform actually has a native location provider to call.
     *
     * Distinct from [LocationSettings.useGPS]/[LocationSettings.useNetwork]: those are
     * runtime preferences about *which* provider to use. This is about whether the
     * platform as a whole has any location API at all; [UnsupportedDeviceLocationClient]
     * always returns `false`.
     */
    fun isSupported(): Boolean

    /**
     * Emits location results for the given settings; UnsupportedDeviceLocationClient reports
     * failure as an error value in this flow rather than by throwing.
     */
    fun observeLocation(settings: LocationSettings): Flow<LocationResult>

    /**
     * Nullable return lets an implementation yield no fix at all, distinct from an error result.
     */
    suspend fun getCurrentLocation(settings: LocationSettings): LocationResult?
}
