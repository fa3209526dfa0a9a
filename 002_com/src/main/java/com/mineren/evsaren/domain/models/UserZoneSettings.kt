package com.mineren.evsaren.domain.models

/**
 * Zone-specific settings for a user within a specific zone.
 * 
 * This settings object contains the per-zone preferences of one user
 * in one zone.
 */
data class UserZoneSettings(
    val id: String,
    val userId: String,
    val zoneId: String,
    
    // Display Preferences
    val userColor: Int,
    
    // Location Permissions
    val geofencingEnabled: Boolean,
    val locationEnabled: Boolean,
    val backgroundLocationEnabled: Boolean,
    val shareFullLocation: Boolean,
    val shareCheckins: Boolean,
    val enableAutoCheckins: Boolean,
    val enablePromptedCheckins: Boolean = false,

    
    // Notification Settings
    val notificationsEnabled: Boolean,
    val candyNotificationsEnabled: Boolean,
    val noteNotificationsEnabled: Boolean,
    val eventsNotificationsEnabled: Boolean = true,
    val eventInvitesNotificationsEnabled: Boolean = true,
    val eventActivityNotificationsEnabled: Boolean = true,
    
    // Onboarding Hint Dismissals
    val colorHintDismissed: Boolean,
    val locationHintDismissed: Boolean,
    val inviteHintDismissed: Boolean,
    val notificationsHintDismissed: Boolean,
    
    // Display Name (zone-specific)
    val displayName: String? = null,
    
    // Sync Metadata
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)
