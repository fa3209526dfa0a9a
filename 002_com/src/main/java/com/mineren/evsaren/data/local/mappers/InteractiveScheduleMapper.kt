package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.InteractiveScheduleEntity
import com.mineren.evsaren.data.local.entities.LocalInteractiveSchedule
import com.mineren.evsaren.domain.models.InteractiveSchedule

// ============ Entity <-> Local Entity ============

/**
 * Converts an InteractiveScheduleEntity to a LocalInteractiveSchedule.
 */
fun InteractiveScheduleEntity.toLocal(): LocalInteractiveSchedule = LocalInteractiveSchedule(
    id = id,
    userId = userId,
    candyScheduledAt = candyScheduledAt?.toEpochMilliseconds(),
    candyNotifiedAt = candyNotifiedAt?.toEpochMilliseconds(),
    noteScheduledAt = noteScheduledAt?.toEpochMilliseconds(),
    noteNotifiedAt = noteNotifiedAt?.toEpochMilliseconds(),
    scheduleDate = scheduleDate,
    createdAt = createdAt.toEpochMilliseconds(),
    updatedAt = updatedAt.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId,
)

/**
 * Converts a LocalInteractiveSchedule to domain InteractiveSchedule.
 */
fun LocalInteractiveSchedule.toDomain(): InteractiveSchedule = InteractiveSchedule(
    id = id,
    userId = userId,
    candyScheduledAt = candyScheduledAt,
    candyNotifiedAt = candyNotifiedAt,
    noteScheduledAt = noteScheduledAt,
    noteNotifiedAt = noteNotifiedAt,
    scheduleDate = scheduleDate,
    createdAt = createdAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    changeId = changeId,
)
