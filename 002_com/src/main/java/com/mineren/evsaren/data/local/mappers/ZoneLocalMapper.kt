package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.ZoneEntity
import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.domain.models.Zone

// ---------------------------------------------------------------------------
// Entity → LocalZone
// ---------------------------------------------------------------------------

fun ZoneEntity.toLocal(): LocalZone =
    LocalZone(
        id = id,
        name = name,
        ownerId = ownerId,
        description = description,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )

// ---------------------------------------------------------------------------
// LocalZone → domain Zone
// ---------------------------------------------------------------------------

fun LocalZone.toDomain(): Zone =
    Zone(
        id = id,
        name = name,
        ownerId = ownerId,
        description = description,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )
