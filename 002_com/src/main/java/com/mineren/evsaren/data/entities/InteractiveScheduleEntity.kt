package com.mineren.evsaren.data.entities

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Entity for the daily interactive schedule (Entity in data/entities).
 */
@Serializable
data class InteractiveScheduleEntity(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("candy_scheduled_at") val candyScheduledAt: Instant? = null,
    @SerialName("candy_notified_at") val candyNotifiedAt: Instant? = null,
    @SerialName("note_scheduled_at") val noteScheduledAt: Instant? = null,
    @SerialName("note_notified_at") val noteNotifiedAt: Instant? = null,
    @SerialName("schedule_date") val scheduleDate: String,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
)
