package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.model.LocationAccessLevel
import com.mineren.evsaren.domain.model.LocationPermissionState
import kotlinx.coroutines.flow.update

/**
 * Enables background location for the zone. Without "always" permission this
 * first requests it, or opens the app settings if it can't be requested, and
 * only stores the preference once the permission is held.
 */
internal class BackgroundLocationToggleHandler(
    private val hasAlways: Boolean,
    private val permState: LocationPermissionState,
    private val owner: DefaultZoneSettingsComponent
) {
    suspend fun execute() {
        if (!hasAlways) {
            // Only a determined state that still allows an Always request can prompt; otherwise
            // app settings open and nothing is stored.
            if (permState is LocationPermissionState.Determined && permState.canAttemptAlways) {
                val newState = owner.deps.locationPermissionRepository.request(
                    LocationAccessLevel.Always
                )
                // Anything short of a determined Always grant counts as refused.
                val granted = newState is LocationPermissionState.Determined &&
                    newState.allowedWhen == LocationAccessLevel.Always
                if (!granted) {
                    // Permission not granted; leave the setting unchanged.
                    return
                }
            } else {
                owner.deps.locationPermissionClient.openAppSettings()
                return
            }
        }
        // Reached only when Always is held, already or just granted; a failed write becomes the UI
        // error message.
        when (val result = owner.deps.userZoneSettingsRepository.setBackgroundLocationEnabled(
            owner.zoneId, true
        )) {
            is Result.Error -> {
                owner._uiState.update {
                    it.copy(error = result.error.message)
                }
            }
            is Result.Success -> Unit
        }
    }
}
