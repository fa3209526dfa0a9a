/*
 * Converts DeviceKey to and from LocalDeviceKey and builds it from DeviceKeyEntity or
 * DeviceKeyByZoneEntity. Both entity converters do the same work: createdAt becomes epoch
 * milliseconds, while lastUsedAt and deletedAt may be null and stay null. The local and domain
 * types hold the same ten fields, so the two local converters undo each other exactly.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.DeviceKeyByZoneEntity
import com.mineren.evsaren.data.entities.DeviceKeyEntity
import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.domain.models.DeviceKey

/**
 * Identity and transport keys are passed through as they are, so a round trip with toLocal gives
 * back the same field values.
 */
fun LocalDeviceKey.toDomain(): DeviceKey =
    DeviceKey(
        id = id,
        userId = userId,
        deviceId = deviceId,
        deviceName = deviceName,
        identityKey = identityKey,
        transportKey = transportKey,
        createdAt = createdAt,
        lastUsedAt = lastUsedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )

fun DeviceKey.toLocal(): LocalDeviceKey =
    LocalDeviceKey(
        id = id,
        userId = userId,
        deviceId = deviceId,
        deviceName = deviceName,
        identityKey = identityKey,
        transportKey = transportKey,
        createdAt = createdAt,
        lastUsedAt = lastUsedAt,
        deletedAt = deletedAt,
        changeId = changeId,
    )

/**
 * createdAt is required; lastUsedAt and deletedAt convert only when present.
 */
fun DeviceKeyEntity.toDeviceKey(): DeviceKey =
    DeviceKey(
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
 * Same mapping as the DeviceKeyEntity version, field for field.
 */
fun DeviceKeyByZoneEntity.toDeviceKey(): DeviceKey =
    DeviceKey(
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
