/*
 * Enables prompted check-ins only after the notification permission is granted. Without a grant,
 * it either opens the app's settings or asks once. Only a granted result leads to writing true to
 * the zone's setting. If that write fails, the error message goes into the UI state.
 */
package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.model.NotificationPermissionState
import kotlinx.coroutines.flow.update

/**
 * Body of [DefaultZoneSettingsComponent]'s `onEnablePromptedCheckinsToggled`: obtains the
 * notification permission if needed, then enables prompted check-ins for the zone.
 */
internal suspend fun DefaultZoneSettingsComponent.enablePromptedCheckinsToggled(
    granted: Boolean,
    permState: NotificationPermissionState,
) {
    if (!granted) {
        // A settled state that can no longer prompt opens settings and stops here, so the user has
        // to toggle again after coming back.
        if (permState is NotificationPermissionState.Determined && !permState.canAsk) {
            deps.notificationPermissionClient.openAppSettings()
            return
        }
        val newState = deps.notificationPermissionRepository.request()
        if (!(newState is NotificationPermissionState.Determined && newState.granted)) return
    }
    when (val r = deps.userZoneSettingsRepository.setEnablePromptedCheckins(zoneId, true)) {
        is Result.Success -> Unit
        is Result.Error -> _uiState.update { it.copy(error = r.error.message) }
    }
}
