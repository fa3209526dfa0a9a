/*
 * Maps zones from the remote entity to the domain model and from that model to the local storage
 * row, field for field.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.ZoneEntity
import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.domain.models.Zone

/**
 * Timestamps become epoch milliseconds, and a null deletedAt stays null.
 */
fun ZoneEntity.toZone(): Zone =
    Zone(
        id = id,
        name = name,
        ownerId = ownerId,
        description = description,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )

/**
 * Timestamps are already milliseconds, so values copy unchanged.
 */
fun Zone.toLocalZone(): LocalZone =
    LocalZone(
        id = id,
        name = name,
        ownerId = ownerId,
        description = description,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )
