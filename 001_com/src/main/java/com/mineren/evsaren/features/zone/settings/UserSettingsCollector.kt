/*
 * Copies the interactive wake hour from the user's settings into the owner's UI state.
 */
package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.domain.models.UserSettings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class UserSettingsCollector(
    private val owner: DefaultZoneSettingsComponent
) : FlowCollector<UserSettings?> {
    override suspend fun emit(value: UserSettings?) {
        val settings = value
        owner._uiState.update {
            // If settings are null, the hour defaults to 8.
            it.copy(interactiveWakeHour = settings?.interactiveWakeHour ?: 8)
        }
    }
}
