/*
 * Holds one user's settings for one zone as an immutable value: colour, location and check-in
 * switches, notification toggles, dismissed hints, an optional display name, timestamps and a
 * change id.
 */
package com.mineren.evsaren.data.local.entities

/**
 * Equality and copy cover every field; only enablePromptedCheckins has a default, so callers may
 * omit it and get false.
 */
data class LocalUserZoneSettings(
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
    val displayName: String?,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)
