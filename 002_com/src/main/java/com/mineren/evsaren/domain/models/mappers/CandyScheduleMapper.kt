/*
 * Converts schedule records from CandyScheduleEntity to CandySchedule to LocalCandySchedule,
 * turning the instant fields into epoch milliseconds in the first step only.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.CandyScheduleEntity
import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import com.mineren.evsaren.domain.models.CandySchedule

/**
 * scheduledAt, createdAt and updatedAt are required; a null deletedAt maps to null.
 */
fun CandyScheduleEntity.toCandySchedule() = CandySchedule(
    id = id,
    userId = userId,
    scheduledAt = scheduledAt.toEpochMilliseconds(),
    createdAt = createdAt.toEpochMilliseconds(),
    updatedAt = updatedAt.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId
)

fun CandySchedule.toLocalCandySchedule() = LocalCandySchedule(
    id = id,
    userId = userId,
    scheduledAt = scheduledAt,
    createdAt = createdAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    changeId = changeId
)
