/*
 * Immutable row holding one user's settings for one zone, identified by its own id plus user and
 * zone ids, with timestamps and a change id.
 */
package com.mineren.evsaren.db

/**
 * As a data class, equality, hashCode and copy cover every property; the enabled and dismissed
 * settings are typed Long rather than Boolean, and only display_name and deleted_at may be null.
 */
data class UserZoneSettings(
    val id: String,
    val user_id: String,
    val zone_id: String,
    val user_color: Long,
    val geofencing_enabled: Long,
    val location_enabled: Long,
    val background_location_enabled: Long,
    val share_full_location: Long,
    val share_checkins: Long,
    val enable_auto_checkins: Long,
    val enable_prompted_checkins: Long,
    val notifications_enabled: Long,
    val candy_notifications_enabled: Long,
    val note_notifications_enabled: Long,
    val events_notifications_enabled: Long,
    val event_invites_notifications_enabled: Long,
    val event_activity_notifications_enabled: Long,
    val color_hint_dismissed: Long,
    val location_hint_dismissed: Long,
    val invite_hint_dismissed: Long,
    val notifications_hint_dismissed: Long,
    val display_name: String?,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long
)
