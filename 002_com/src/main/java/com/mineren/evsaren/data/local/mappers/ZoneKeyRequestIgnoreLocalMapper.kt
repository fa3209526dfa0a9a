/*
 * Maps ignored key-request records from entity to local to domain. These records are keyed by
 * requestId and carry only an ignoredAt time, with no update or deletion stamp.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.ZoneKeyRequestIgnoreEntity
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequestIgnore
import com.mineren.evsaren.domain.models.ZoneKeyRequestIgnore

/**
 * ignoredAt is converted without a safe call, so the entity must always supply it.
 */
fun ZoneKeyRequestIgnoreEntity.toLocal(): LocalZoneKeyRequestIgnore =
    LocalZoneKeyRequestIgnore(
        requestId = requestId,
        userId = userId,
        zoneId = zoneId,
        ignoredAt = ignoredAt.toEpochMilliseconds(),
        changeId = changeId,
    )

fun LocalZoneKeyRequestIgnore.toDomain(): ZoneKeyRequestIgnore =
    ZoneKeyRequestIgnore(
        requestId = requestId,
        userId = userId,
        zoneId = zoneId,
        ignoredAt = ignoredAt,
        changeId = changeId,
    )
