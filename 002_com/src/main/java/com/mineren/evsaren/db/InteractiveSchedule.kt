/*
 * Per-user, per-date record of scheduled and notified times for candy and note, each nullable,
 * plus bookkeeping timestamps.
 */
package com.mineren.evsaren.db

data class InteractiveSchedule(
    val id: String,
    val user_id: String,
    val candy_scheduled_at: Long?,
    val candy_notified_at: Long?,
    val note_scheduled_at: Long?,
    val note_notified_at: Long?,
    val schedule_date: String,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long
)
