/*
 * Holds a user's dated, serializable schedule record: optional scheduled and notified times for
 * candy and note, plus timestamps and a change id.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class InteractiveSchedule (
    val id: String,
    val userId: String,
    val candyScheduledAt: Long?,
    val candyNotifiedAt: Long?,
    val noteScheduledAt: Long?,
    val noteNotifiedAt: Long?,
    val scheduleDate: String,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)
