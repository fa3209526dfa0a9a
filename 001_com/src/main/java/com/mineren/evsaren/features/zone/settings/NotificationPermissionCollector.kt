/*
 * Copies each emitted notification permission state into the owner's UI state, leaving all other
 * fields as they were.
 */
package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.domain.model.NotificationPermissionState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class NotificationPermissionCollector(
    private val owner: DefaultZoneSettingsComponent
) : FlowCollector<NotificationPermissionState> {
    override suspend fun emit(value: NotificationPermissionState) {
        val permState = value
        // Later emissions simply overwrite earlier ones.
        owner._uiState.update { it.copy(notificationPermissionState = permState) }
    }
}
