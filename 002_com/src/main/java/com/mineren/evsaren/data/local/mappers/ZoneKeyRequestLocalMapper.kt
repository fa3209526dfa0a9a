/*
 * Maps zone key requests from the sync entity to the local model and on to the domain model. The
 * local-only encryptionPrompted flag is set on the first step and dropped on the second.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.ZoneKeyRequestEntity
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.domain.models.ZoneKeyRequest

/**
 * encryptionPrompted is set to false on every call rather than taken from the entity. requestedAt
 * and expiresAt become epoch milliseconds, and a null deletedAt stays null.
 */
fun ZoneKeyRequestEntity.toLocal(): LocalZoneKeyRequest =
    LocalZoneKeyRequest(
        id = id,
        zoneId = zoneId,
        userId = userId,
        deviceKeyId = deviceKeyId,
        requestedAt = requestedAt.toEpochMilliseconds(),
        expiresAt = expiresAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
        displayName = displayName,
        encryptionPrompted = false,
    )

fun LocalZoneKeyRequest.toDomain(): ZoneKeyRequest =
    ZoneKeyRequest(
        id = id,
        zoneId = zoneId,
        userId = userId,
        deviceKeyId = deviceKeyId,
        requestedAt = requestedAt,
        expiresAt = expiresAt,
        deletedAt = deletedAt,
        changeId = changeId,
        displayName = displayName,
    )
