/*
 * Location permission client for platforms without location permissions; both the state query and
 * the request yield Unsupported.
 */
package com.mineren.evsaren.core.permissions

import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.model.LocationPermissionState

internal class UnsupportedLocationPermissionClient : LocationPermissionClient {
    override suspend fun getState(): LocationPermissionState = LocationPermissionState.Unsupported

    override suspend fun request(level: LocationAccessLevel): LocationPermissionState = getState()

    override fun openAppSettings() {
        // Throws IllegalStateException, unlike the notification client's silent no-op, so callers
        // should skip it when the state is Unsupported.
        error("Not supported")
    }
}
