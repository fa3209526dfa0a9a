package com.mineren.evsaren.features.settings

import com.mineren.evsaren.features.zone.settings.ZoneSettingsComponent
import kotlinx.coroutines.flow.StateFlow

/**
 * App settings: the account actions, plus the settings of the zone Settings was opened from.
 */
interface SettingsComponent {
    val uiState: StateFlow<SettingsScreenState>

    /** Null when Settings was opened outside a zone; the screen then shows only the account. */
    val zoneSettings: ZoneSettingsComponent?

    fun onNavigateToBlockedUsers()
    fun onSignOut()
    fun onDeleteAccount()
    fun onConfirmDeleteAccount()
    fun onDismissDeleteConfirmation()
}
