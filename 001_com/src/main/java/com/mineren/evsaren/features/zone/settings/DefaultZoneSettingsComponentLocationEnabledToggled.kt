/*
 * Enables the zone's location only once when-in-use location permission is held, requesting it
 * first if needed. A settled state that cannot ask again opens the app's settings instead. If the
 * repository write fails, its message is copied into the UI state error.
 */
package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.model.LocationPermissionState
import kotlinx.coroutines.flow.update

/**
 * Body of [DefaultZoneSettingsComponent]'s `onLocationEnabledToggled`: obtains the
 * when-in-use location permission if needed, then enables location for the zone.
 */
internal suspend fun DefaultZoneSettingsComponent.locationEnabledToggled(
    hasWhenInUse: Boolean,
    permState: LocationPermissionState,
) {
    if (!hasWhenInUse) {
        if (permState is LocationPermissionState.Determined && !permState.canAskWhenInUse) {
            deps.locationPermissionClient.openAppSettings()
            return
        }
        val newState = deps.locationPermissionRepository.request(LocationAccessLevel.WhenInUse)
        // The check relies on the ordering of LocationAccessLevel, so a grant at WhenInUse or at
        // any level above it counts.
        val granted = newState is LocationPermissionState.Determined &&
            newState.allowedWhen >= LocationAccessLevel.WhenInUse
        // A denied or still-undetermined result returns without setting an error or changing the
        // setting.
        if (!granted) return
    }
    when (val r = deps.userZoneSettingsRepository.setLocationEnabled(zoneId, true)) {
        is Result.Success -> Unit
        is Result.Error -> _uiState.update { it.copy(error = r.error.message) }
    }
}
