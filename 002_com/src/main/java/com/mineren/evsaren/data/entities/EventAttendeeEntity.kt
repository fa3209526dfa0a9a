/*
 * Serializable record linking a user to an event within a zone, with a status string, responded_at
 * and a zone_sequence_id Long. Snake_case keys map through SerialName, and only deleted_at may be
 * absent, in which case it decodes as null.
 */
package com.mineren.evsaren.data.entities

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventAttendeeEntity(
    val id: String,
    @SerialName("event_id") val eventId: String,
    @SerialName("zone_id") val zoneId: String,
    @SerialName("user_id") val userId: String,
    val status: String,
    @SerialName("responded_at") val respondedAt: Instant,
    @SerialName("zone_sequence_id") val zoneSequenceId: Long,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
)
