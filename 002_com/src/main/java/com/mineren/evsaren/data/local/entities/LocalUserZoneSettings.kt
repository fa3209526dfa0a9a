package com.mineren.evsaren.data.local.entities

/**
 * User settings for a specific zone - stored locally.
 */
data class LocalUserZoneSettings(
    val id: String,
    val userId: String,
    val zoneId: String,
    val userColor: Int,
    // Per-zone location settings
    val geofencingEnabled: Boolean,
    val locationEnabled: Boolean,
    val backgroundLocationEnabled: Boolean,
    // Location sharing settings
    val shareFullLocation: Boolean,
    val shareCheckins: Boolean,
    val enableAutoCheckins: Boolean,
    val enablePromptedCheckins: Boolean = false,
    // Notification settings
    val notificationsEnabled: Boolean,
    val candyNotificationsEnabled: Boolean,
    val noteNotificationsEnabled: Boolean,
    val eventsNotificationsEnabled: Boolean = true,
    val eventInvitesNotificationsEnabled: Boolean = true,
    val eventActivityNotificationsEnabled: Boolean = true,
    // Hint dismissals
    val colorHintDismissed: Boolean,
    val locationHintDismissed: Boolean,
    val inviteHintDismissed: Boolean,
    val notificationsHintDismissed: Boolean,
    val displayName: String?,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)
