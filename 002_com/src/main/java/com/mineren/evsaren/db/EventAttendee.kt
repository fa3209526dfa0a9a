/*
 * Immutable record of one user's response to an event within a zone; only deleted_at may be null.
 */
package com.mineren.evsaren.db

data class EventAttendee(
    val id: String,
    val event_id: String,
    val zone_id: String,
    val user_id: String,
    val status: String,
    val responded_at: Long,
    val zone_sequence_id: Long,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long
)
