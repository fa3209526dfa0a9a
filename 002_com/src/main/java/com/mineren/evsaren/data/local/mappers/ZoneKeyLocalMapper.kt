/*
 * Maps zone key records from the sync entity to the local model and then to the domain model.
 * wrappedKey is copied as stored and is never unwrapped here.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.ZoneKeyEntity
import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.domain.models.ZoneKey

/**
 * Only the instants change, becoming epoch milliseconds, and a null deletedAt stays null.
 */
fun ZoneKeyEntity.toLocal(): LocalZoneKey =
    LocalZoneKey(
        id = id,
        zoneId = zoneId,
        deviceKeyId = deviceKeyId,
        keyVersion = keyVersion,
        wrappedKey = wrappedKey,
        wrappedByDeviceId = wrappedByDeviceId,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
    )

/**
 * Plain copy that keeps keyVersion and wrappedByDeviceId alongside the key bytes they came with.
 */
fun LocalZoneKey.toDomain(): ZoneKey =
    ZoneKey(
        id = id,
        zoneId = zoneId,
        deviceKeyId = deviceKeyId,
        keyVersion = keyVersion,
        wrappedKey = wrappedKey,
        wrappedByDeviceId = wrappedByDeviceId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )
