/*
 * Holds one row of a user's settings for one zone as an immutable value, with one snake_case field
 * per stored column.
 */
package com.mineren.evsaren.db

/**
 * Toggle-like fields such as location_enabled are Long, not Boolean, so callers compare them as
 * numbers. Only display_name and deleted_at are nullable. Data class equality compares every
 * field, change_id included.
 */
public data class UserZoneSettings(
    public val id: String,
    public val user_id: String,
    public val zone_id: String,
    public val user_color: Long,
    public val geofencing_enabled: Long,
    public val location_enabled: Long,
    public val background_location_enabled: Long,
    public val share_full_location: Long,
    public val share_checkins: Long,
    public val enable_auto_checkins: Long,
    public val enable_prompted_checkins: Long,
    public val notifications_enabled: Long,
    public val candy_notifications_enabled: Long,
    public val note_notifications_enabled: Long,
    public val color_hint_dismissed: Long,
    public val location_hint_dismissed: Long,
    public val invite_hint_dismissed: Long,
    public val notifications_hint_dismissed: Long,
    public val display_name: String?,
    public val created_at: Long,
    public val updated_at: Long,
    public val deleted_at: Long?,
    public val change_id: Long,
)
