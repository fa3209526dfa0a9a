/*
 * Maps schedule records from the data entity, whose timestamps are instants, to the domain
 * InteractiveSchedule in epoch milliseconds, and from the domain model to a
 * LocalInteractiveSchedule copy.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.InteractiveScheduleEntity
import com.mineren.evsaren.data.local.entities.LocalInteractiveSchedule
import com.mineren.evsaren.domain.models.InteractiveSchedule

/**
 * Nullable scheduled and notified times stay null when absent; createdAt and updatedAt are
 * required. scheduleDate is passed through without conversion.
 */
fun InteractiveScheduleEntity.toInteractiveSchedule(): InteractiveSchedule =
    InteractiveSchedule(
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
        changeId = changeId
        )

/**
 * Plain field copy: every value, including the millisecond timestamps and scheduleDate, is stored
 * exactly as held in the domain model.
 */
fun InteractiveSchedule.toLocalInteractiveSchedule(): LocalInteractiveSchedule =
    LocalInteractiveSchedule(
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
        changeId = changeId
    )
