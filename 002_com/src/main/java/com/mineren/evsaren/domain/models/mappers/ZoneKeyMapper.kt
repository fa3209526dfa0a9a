package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.ZoneKeyEntity
import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.domain.models.ZoneKey

/**
 * Conversion functions between ZoneKeyEntity, ZoneKey and LocalZoneKey
 */

fun ZoneKeyEntity.toZoneKey(): ZoneKey {
    // wrappedKey and keyVersion are carried as is; nothing here unwraps or checks the key.
    return ZoneKey(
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
}

fun LocalZoneKey.toDomain(): ZoneKey = ZoneKey(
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

fun ZoneKey.toLocalZoneKey(): LocalZoneKey = LocalZoneKey(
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
