package com.mineren.evsaren.core.permissions

import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.model.LocationPermissionState

/**
 * A request may still resolve to a lower level than requested, so callers should act on the
 * returned state, not the requested level.
 */
interface LocationPermissionClient {
    /**
     * Queries the current permission state without prompting the user.
     */
    suspend fun getState(): LocationPermissionState

    /**
     * Prompts the user for the desired [level] if needed.
     * Returns the updated [LocationPermissionState] after the request resolves.
     */
    suspend fun request(level: LocationAccessLevel): LocationPermissionState

    /** Opens the app settings where the user can update permissions manually. */
    fun openAppSettings()
}
