/*
 * Holds a user's settings: two wake hours, a timezone string, timestamps and a change id.
 */
package com.mineren.evsaren.db

data class UserSettings(
    val id: String,
    val user_id: String,
    val candy_wake_hour: Long,
    val interactive_wake_hour: Long,
    val timezone: String,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long,
)
