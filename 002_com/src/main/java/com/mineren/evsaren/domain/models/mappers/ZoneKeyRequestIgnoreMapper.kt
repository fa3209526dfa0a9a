/*
 * Maps an ignored zone key request from its entity form to the domain model and then to local
 * storage, converting ignoredAt to epoch milliseconds only in the first step.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.ZoneKeyRequestIgnoreEntity
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequestIgnore
import com.mineren.evsaren.domain.models.ZoneKeyRequestIgnore

fun ZoneKeyRequestIgnoreEntity.toZoneKeyRequestIgnore(): ZoneKeyRequestIgnore {
    return ZoneKeyRequestIgnore(
        requestId = requestId,
        userId = userId,
        zoneId = zoneId,
        ignoredAt = ignoredAt.toEpochMilliseconds(),
        changeId = changeId,
    )
}

/**
 * ignoredAt is already in milliseconds here and is copied unchanged.
 */
fun ZoneKeyRequestIgnore.toLocalZoneKeyRequestIgnore(): LocalZoneKeyRequestIgnore {
    return LocalZoneKeyRequestIgnore(
        requestId = requestId,
        userId = userId,
        zoneId = zoneId,
        ignoredAt = ignoredAt,
        changeId = changeId,
    )
}
