/*
 * Immutable record linking a blocker user id to a blocked user id, with timestamps and a change
 * id.
 */
package com.mineren.evsaren.db

data class BlockedUser(
    val id: String,
    val blocker_user_id: String,
    val blocked_user_id: String,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long
)
