/*
 * Converts a candy schedule from its data entity to the local record, and from there to the domain
 * model. Only the first step changes types, turning each timestamp into epoch milliseconds.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.CandyScheduleEntity
import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import com.mineren.evsaren.domain.models.CandySchedule

/**
 * A null deletedAt stays null through the safe call, while scheduledAt, createdAt and updatedAt
 * are always converted.
 */
fun CandyScheduleEntity.toLocal(): LocalCandySchedule {
    return LocalCandySchedule(
        id = id,
        userId = userId,
        scheduledAt = scheduledAt.toEpochMilliseconds(),
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId
    )
}

fun LocalCandySchedule.toDomain(): CandySchedule {
    return CandySchedule(
        id = id,
        userId = userId,
        scheduledAt = scheduledAt,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )
}
