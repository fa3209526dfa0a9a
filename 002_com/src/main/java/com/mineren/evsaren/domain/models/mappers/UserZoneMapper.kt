/*
 * Maps a UserZoneEntity to the domain UserZone, converting createdAt, updatedAt and the nullable
 * deletedAt to epoch milliseconds.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.UserZoneEntity
import com.mineren.evsaren.domain.models.UserZone

fun UserZoneEntity.toUserZone(): UserZone {
    return UserZone(
        id = id,
        userId = userId,
        zoneId = zoneId,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )
}
