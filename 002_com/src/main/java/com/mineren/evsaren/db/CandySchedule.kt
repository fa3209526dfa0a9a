/*
 * Immutable record of a user's schedule date and time, with timestamps and a change id.
 */
package com.mineren.evsaren.db

data class CandySchedule(
    val id: String,
    val user_id: String,
    val schedule_date: String,
    val scheduled_at: Long,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long
)
