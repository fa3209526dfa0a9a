/*
 * Holds everything the zone settings screen shows as one immutable value, from zone identity and
 * ownership to invite code, color choice, location, notification and event toggles, and contextual
 * hints. The defaults describe the state before anything is loaded: empty name, not owner, no
 * invite code, and both permissions not determined. Being a data class, changes are made by
 * copying with new field values, and structural equality compares every field.
 */
package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.domain.model.LocationPermissionState
import com.mineren.evsaren.domain.model.NotificationPermissionState

/**
 * The class does not enforce any rule between fields. For example, inviteCode can be null while
 * isInviteCodeRevealed is true, so readers must check both. Each confirmation flag, such as
 * showDeleteConfirmation, is kept separate from its in-progress flag, such as isDeletingZone. The
 * numeric defaults are 0 for userColor and memberCount and 8 for interactiveWakeHour.
 */
data class ZoneSettingsScreenState(
    val zoneName: String = "",
    val isOwner: Boolean = false,
    val showDeleteConfirmation: Boolean = false,
    val isDeletingZone: Boolean = false,
    val showLeaveConfirmation: Boolean = false,
    val isLeavingZone: Boolean = false,
    // Invite code
    val isRevealingInviteCode: Boolean = false,
    val inviteCode: String? = null,
    val isInviteCodeRevealed: Boolean = false,
    // Color picker
    val userColor: Int = 0,
    val takenColors: Set<Int> = emptySet(),
    // Location
    val locationPermissionState: LocationPermissionState = LocationPermissionState.NotDetermined,
    val locationEnabled: Boolean = true,
    val backgroundLocationEnabled: Boolean = true,
    val shareFullLocation: Boolean = true,
    val enableAutoCheckins: Boolean = false,
    val enablePromptedCheckins: Boolean = false,
    val autoCheckinAvailable: Boolean = false,
    // Notifications
    val notificationPermissionState: NotificationPermissionState = NotificationPermissionState.NotDetermined,
    val notificationsEnabled: Boolean = true,
    val candyNotificationsEnabled: Boolean = true,
    val noteNotificationsEnabled: Boolean = true,
    // Events
    val eventsEnabled: Boolean = false,
    val eventsNotificationsEnabled: Boolean = true,
    val eventInvitesNotificationsEnabled: Boolean = true,
    val eventActivityNotificationsEnabled: Boolean = true,
    val interactiveWakeHour: Int = 8,
    // Contextual hints
    val showColorHint: Boolean = false,
    val showLocationHint: Boolean = false,
    val showInviteHint: Boolean = false,
    val showNotificationsHint: Boolean = false,
    val displayName: String? = null,
    val memberCount: Int = 0,
    val error: String? = null
)
