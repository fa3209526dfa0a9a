/*
 * Moves device key records between two data entity shapes and one local record. DeviceKeyEntity
 * and DeviceKeyByZoneEntity both flatten into the same LocalDeviceKey, with timestamps as epoch
 * milliseconds. toEntity rebuilds only a DeviceKeyEntity, turning milliseconds back into Instant
 * values. A key first read as DeviceKeyByZoneEntity therefore comes back as DeviceKeyEntity.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.DeviceKeyByZoneEntity
import com.mineren.evsaren.data.entities.DeviceKeyEntity
import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import kotlin.time.Instant

// ============ Entity <-> Local Entity ============

fun DeviceKeyEntity.toLocal(): LocalDeviceKey = LocalDeviceKey(
    id = id,
    userId = userId,
    deviceId = deviceId,
    deviceName = deviceName,
    identityKey = identityKey,
    transportKey = transportKey,
    createdAt = createdAt.toEpochMilliseconds(),
    lastUsedAt = lastUsedAt?.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId,
)

/**
 * Uses the same field list as the DeviceKeyEntity overload, so both sources produce identical
 * LocalDeviceKey rows for the same values.
 */
fun DeviceKeyByZoneEntity.toLocal(): LocalDeviceKey = LocalDeviceKey(
    id = id,
    userId = userId,
    deviceId = deviceId,
    deviceName = deviceName,
    identityKey = identityKey,
    transportKey = transportKey,
    createdAt = createdAt.toEpochMilliseconds(),
    lastUsedAt = lastUsedAt?.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId,
)

/**
 * A round trip through toLocal and back keeps only whole milliseconds. For example, an instant
 * 1,500.7 ms after the epoch is stored as 1500 and rebuilt as exactly 1.5 s after it. Null
 * lastUsedAt and deletedAt stay null through let.
 */
fun LocalDeviceKey.toEntity(): DeviceKeyEntity = DeviceKeyEntity(
    id = id,
    userId = userId,
    deviceId = deviceId,
    deviceName = deviceName,
    identityKey = identityKey,
    transportKey = transportKey,
    createdAt = Instant.fromEpochMilliseconds(createdAt),
    lastUsedAt = lastUsedAt?.let { Instant.fromEpochMilliseconds(it) },
    deletedAt = deletedAt?.let { Instant.fromEpochMilliseconds(it) },
    changeId = changeId,
)
