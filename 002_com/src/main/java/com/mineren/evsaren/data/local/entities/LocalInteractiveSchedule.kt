/*
 * Immutable per-user record for one schedule date, holding optional scheduled and notified times
 * for candy and notes, plus row timestamps.
 */
package com.mineren.evsaren.data.local.entities

data class LocalInteractiveSchedule(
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
