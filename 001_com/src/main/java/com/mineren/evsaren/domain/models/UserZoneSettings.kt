/*
 * Immutable record pairing a user id with a zone id, carrying that pairing's color, location,
 * check-in and notification flags, dismissed hints, and timestamps with a change id.
 */
package com.mineren.evsaren.domain.models

/**
 * As a data class, equality covers every field, including changeId and timestamps; only
 * enablePromptedCheckins and displayName have defaults, so deletedAt must be passed, even as null.
 */
data class UserZoneSettings(
    val id: String,
    val userId: String,
    val zoneId: String,
    val userColor: Int,
    val geofencingEnabled: Boolean,
    val locationEnabled: Boolean,
    val backgroundLocationEnabled: Boolean,
    val shareFullLocation: Boolean,
    val shareCheckins: Boolean,
    val enableAutoCheckins: Boolean,
    val enablePromptedCheckins: Boolean = false,
    val notificationsEnabled: Boolean,
    val candyNotificationsEnabled: Boolean,
    val noteNotificationsEnabled: Boolean,
    val colorHintDismissed: Boolean,
    val locationHintDismissed: Boolean,
    val inviteHintDismissed: Boolean,
    val notificationsHintDismissed: Boolean,
    val displayName: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
)
