/*
 * Declares the contract for the zone settings screen. It exposes a StateFlow of screen state to
 * observe and one callback for each user action: deleting or leaving the zone, the invite code,
 * color and name, the per-zone toggles, the wake hour, and dismissing hints.
 */
package com.mineren.evsaren.features.zone.settings

import kotlinx.coroutines.flow.StateFlow

interface ZoneSettingsComponent {
    val uiState: StateFlow<ZoneSettingsScreenState>

    fun onDeleteZoneClicked()
    fun onConfirmDeleteZone()
    fun onDismissDeleteConfirmation()

    fun onLeaveZoneClicked()
    fun onConfirmLeaveZone()
    fun onDismissLeaveConfirmation()

    fun onRevealInviteCodeClicked()
    fun onInviteCodeCopied()

    fun onUserColorSelected(color: Int)
    fun onDisplayNameSubmitted(name: String)

    /**
     * The toggles take no value. The permission-gated enable paths are the extension functions
     * defined in this package.
     */
    fun onLocationEnabledToggled()
    fun onBackgroundLocationToggled()
    fun onShareFullLocationToggled()
    fun onEnableAutoCheckinsToggled()
    fun onEnablePromptedCheckinsToggled()
    fun onNotificationsEnabledToggled()
    fun onCandyNotificationsToggled()
    fun onNoteNotificationsToggled()
    /**
     * WakeHourSelectedFunction wraps this method as an (Int) -> Unit.
     */
    fun onInteractiveWakeHourSelected(hour: Int)

    fun onDismissColorHint()
    fun onDismissLocationHint()
    fun onDismissInviteHint()
    fun onDismissNotificationsHint()
}
