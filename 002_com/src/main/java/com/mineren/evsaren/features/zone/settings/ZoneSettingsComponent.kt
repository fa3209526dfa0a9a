/*
 * Declares the contract for a zone settings screen: state is exposed as one StateFlow, and each
 * user action arrives as its own Unit-returning callback, several of which the private Ref
 * adapters in this package forward to.
 */
package com.mineren.evsaren.features.zone.settings

import kotlinx.coroutines.flow.StateFlow

interface ZoneSettingsComponent {
    /**
     * A StateFlow always holds a current value, so a new collector receives the latest screen
     * state at once.
     */
    val uiState: StateFlow<ZoneSettingsScreenState>
    fun onLeaveZoneClicked()
    fun onConfirmLeaveZone()
    fun onDismissLeaveConfirmation()
    fun onRevealInviteCodeClicked()
    fun onInviteCodeCopied()
    fun onDeleteZoneClicked()
    fun onConfirmDeleteZone()
    fun onDismissDeleteConfirmation()
    fun onUserColorSelected(color: Int)
    fun onDisplayNameSubmitted(name: String)
    fun onLocationEnabledToggled()
    fun onBackgroundLocationToggled()
    fun onShareFullLocationToggled()
    fun onEnableAutoCheckinsToggled()
    fun onEnablePromptedCheckinsToggled()
    fun onNotificationsEnabledToggled()
    fun onCandyNotificationsToggled()
    fun onNoteNotificationsToggled()
    fun onEventsNotificationsToggled()
    fun onEventInvitesNotificationsToggled()
    fun onEventActivityNotificationsToggled()
    /**
     * The hour arrives as a raw Int; nothing in this interface restricts its range.
     */
    fun onInteractiveWakeHourSelected(hour: Int)
    fun onDismissColorHint()
    fun onDismissLocationHint()
    fun onDismissInviteHint()
    fun onDismissNotificationsHint()
}
