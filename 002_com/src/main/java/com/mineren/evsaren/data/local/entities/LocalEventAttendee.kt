/*
 * Immutable record linking a user to an event and zone, with a status string and timestamps.
 */
package com.mineren.evsaren.data.local.entities

data class LocalEventAttendee(
    val id: String,
    val eventId: String,
    val zoneId: String,
    val userId: String,
    val status: String,
    val respondedAt: Long,
    val zoneSequenceId: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)
