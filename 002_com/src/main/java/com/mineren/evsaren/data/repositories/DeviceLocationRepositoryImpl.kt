/*
 * Device location reads are gated on the state exposed by the permission repository, and the
 * client is only reached when that state is Determined at an adequate level. The streaming path
 * reacts to every permission change, while the one-shot path reads the state once; both answer
 * PermissionDenied otherwise.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.location.DeviceLocationClient
import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.models.LocationError
import com.mineren.evsaren.domain.models.LocationSettings
import com.mineren.evsaren.domain.repositories.DeviceLocationRepository
import com.mineren.evsaren.domain.repositories.LocationPermissionRepository
import com.mineren.evsaren.domain.repositories.LocationResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * Implementation of [DeviceLocationRepository] that gates location access by the user's
 * current permission state, requiring at least "When In Use" access.
 */
class DeviceLocationRepositoryImpl(
    private val client: DeviceLocationClient,
    private val locationPermissionRepository: LocationPermissionRepository
) : DeviceLocationRepository {

    override fun observeLocation(settings: LocationSettings): Flow<LocationResult> {
        // flatMapLatest cancels the client stream whenever a new permission state arrives, so
        // revoking access ends live updates and emits a single PermissionDenied in their place.
        return locationPermissionRepository.state.flatMapLatest { permissionState ->
            when (permissionState) {
                is LocationPermissionState.NotDetermined, is LocationPermissionState.Unsupported ->
                    flowOf(LocationResult.Error(LocationError.PermissionDenied))
                is LocationPermissionState.Determined -> {
                    // Relies on the ordering of LocationAccessLevel, so any level ranked at or
                    // above WhenInUse passes.
                    if (permissionState.allowedWhen >= LocationAccessLevel.WhenInUse) {
                        client.observeLocation(settings)
                    } else {
                        flowOf(LocationResult.Error(LocationError.PermissionDenied))
                    }
                }
            }
        }
    }

    override suspend fun getCurrentLocation(settings: LocationSettings): LocationResult {
        // Reads a snapshot of the state instead of waiting, so a NotDetermined state that is later
        // granted still yields PermissionDenied for this call.
        return when (val permissionState = locationPermissionRepository.state.value) {
            is LocationPermissionState.NotDetermined, is LocationPermissionState.Unsupported ->
                LocationResult.Error(LocationError.PermissionDenied)
            is LocationPermissionState.Determined -> {
                if (permissionState.allowedWhen >= LocationAccessLevel.WhenInUse) {
                    // A client that yields no fix at all is reported as an unsupported request.
                    client.getCurrentLocation(settings) ?: LocationResult.Error(LocationError.NotSupported)
                } else {
                    LocationResult.Error(LocationError.PermissionDenied)
                }
            }
        }
    }

    /**
     * Reports client capability only; permission is not consulted here.
     */
    override fun isSupported(): Boolean = client.isSupported()
}
