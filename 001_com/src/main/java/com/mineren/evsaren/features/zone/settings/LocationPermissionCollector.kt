/*
 * Copies each emitted location permission state into the owner's UI state.
 */
package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.domain.model.LocationPermissionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LocationPermissionCollector(
    private val owner: DefaultZoneSettingsComponent
) : FlowCollector<LocationPermissionState> {
    override suspend fun emit(value: LocationPermissionState) {
        val permState = value
        // update applies the copy atomically, so fields written concurrently by other collectors
        // are not lost.
        owner._uiState.update { it.copy(locationPermissionState = permState) }
    }
}
