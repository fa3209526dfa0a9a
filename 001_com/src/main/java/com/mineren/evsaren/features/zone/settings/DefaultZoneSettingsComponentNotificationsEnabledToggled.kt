/*
 * Turns on notifications for the zone after making sure the notification permission is granted. If
 * the user cannot be asked, the app's settings open instead. A failed write puts its message into
 * the UI state.
 */
package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.model.NotificationPermissionState
import kotlinx.coroutines.flow.update

/**
 * Body of [DefaultZoneSettingsComponent]'s `onNotificationsEnabledToggled`: obtains the
 * notification permission if needed, then enables notifications for the zone.
 */
internal suspend fun DefaultZoneSettingsComponent.notificationsEnabledToggled(
    granted: Boolean,
    permState: NotificationPermissionState,
) {
    if (!granted) {
        if (permState is NotificationPermissionState.Determined && !permState.canAsk) {
            deps.notificationPermissionClient.openAppSettings()
            return
        }
        val newState = deps.notificationPermissionRepository.request()
        // Anything other than a settled grant stops here silently, including an undetermined
        // state.
        if (!(newState is NotificationPermissionState.Determined && newState.granted)) return
    }
    // Only true is ever written here.
    when (val r = deps.userZoneSettingsRepository.setNotificationsEnabled(zoneId, true)) {
        is Result.Success -> Unit
        is Result.Error -> _uiState.update { it.copy(error = r.error.message) }
    }
}
