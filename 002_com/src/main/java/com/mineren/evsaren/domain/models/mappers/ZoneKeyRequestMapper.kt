/*
 * Maps zone key requests from the remote entity to the domain model and on to the local storage
 * row, keeping every field.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.ZoneKeyRequestEntity
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.domain.models.ZoneKeyRequest

/**
 * Instants become epoch milliseconds, and a null deletedAt stays null.
 */
fun ZoneKeyRequestEntity.toZoneKeyRequest(): ZoneKeyRequest =
    ZoneKeyRequest(
        id = id,
        zoneId = zoneId,
        userId = userId,
        deviceKeyId = deviceKeyId,
        requestedAt = requestedAt.toEpochMilliseconds(),
        expiresAt = expiresAt.toEpochMilliseconds(),
        deletedAt = deletedAt?.toEpochMilliseconds(),
        changeId = changeId,
        displayName = displayName,
    )

/**
 * Fields copy unchanged, with isPlaceholder fixed to false for every row built here.
 */
fun ZoneKeyRequest.toLocalZoneKeyRequest(): LocalZoneKeyRequest =
    LocalZoneKeyRequest(
        id = id,
        zoneId = zoneId,
        userId = userId,
        deviceKeyId = deviceKeyId,
        requestedAt = requestedAt,
        expiresAt = expiresAt,
        deletedAt = deletedAt,
        changeId = changeId,
        displayName = displayName,
        isPlaceholder = false,
    )
