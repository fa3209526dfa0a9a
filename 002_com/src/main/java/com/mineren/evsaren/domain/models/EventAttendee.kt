/*
 * Serializable record of one user's response to an event in a zone; status is a plain string and
 * deletedAt may be null.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class EventAttendee(
    val id: String,
    val eventId: String,
    val zoneId: String,
    val userId: String,
    val status: String,
    val respondedAt: Long, // When they responded
    val zoneSequenceId: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)
