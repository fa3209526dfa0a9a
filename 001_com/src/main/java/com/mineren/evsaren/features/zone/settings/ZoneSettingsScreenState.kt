/*
 * Holds one immutable snapshot of the zone settings screen, in which every field has a default, so
 * a no-argument instance is a complete starting state and any change is made by copying with only
 * the affected fields replaced.
 */
package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.model.NotificationPermissionState

/**
 * Dialog visibility and in-progress work are kept as separate flags, such as
 * showDeleteConfirmation and isDeletingZone, so both can be set at once; inviteCode starts null
 * with isInviteCodeRevealed false, and the location and notification permission states both start
 * NotDetermined.
 */
data class ZoneSettingsScreenState(
    val zoneName: String = "",
    val isOwner: Boolean = false,
    val showDeleteConfirmation: Boolean = false,
    val isDeletingZone: Boolean = false,
    val showLeaveConfirmation: Boolean = false,
    val isLeavingZone: Boolean = false,
    val isRevealingInviteCode: Boolean = false,
    val inviteCode: String? = null,
    val isInviteCodeRevealed: Boolean = false,
    val userColor: Int = 0,
    val takenColors: Set<Int> = emptySet(),
    val locationPermissionState: LocationPermissionState = LocationPermissionState.NotDetermined,
    val locationEnabled: Boolean = true,
    val backgroundLocationEnabled: Boolean = true,
    val shareFullLocation: Boolean = true,
    val enableAutoCheckins: Boolean = false,
    val enablePromptedCheckins: Boolean = false,
    val autoCheckinAvailable: Boolean = false,
    val notificationPermissionState: NotificationPermissionState =
        NotificationPermissionState.NotDetermined,
    val notificationsEnabled: Boolean = true,
    val candyNotificationsEnabled: Boolean = true,
    val noteNotificationsEnabled: Boolean = true,
    val interactiveWakeHour: Int = 8,
    val showColorHint: Boolean = false,
    val showLocationHint: Boolean = false,
    val showInviteHint: Boolean = false,
    val showNotificationsHint: Boolean = false,
    val displayName: String? = null,
    val memberCount: Int = 0,
    val error: String? = null
)
