package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.model.LocationPermissionState
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository for managing location permission state.
 */
interface LocationPermissionRepository {

    /**
     * A state flow that exposes the current location permission state.
     */
    val state: StateFlow<LocationPermissionState>

    /**
     * Request location permission at the specified access level.
     *
     * @param level The desired location access level.
     * @return The resulting [LocationPermissionState] after the request.
     */
    suspend fun request(level: LocationAccessLevel): LocationPermissionState
}
