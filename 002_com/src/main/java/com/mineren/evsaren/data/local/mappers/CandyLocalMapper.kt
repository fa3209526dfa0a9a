package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.CandyEntity
import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.domain.models.Candy

// ============ Entity <-> Local Entity ============

fun CandyEntity.toLocal(): LocalCandy = LocalCandy(
    id = id,
    userId = userId,
    zoneId = zoneId,
    candyDate = candyDate,
    storagePath = storagePath,
    zoneSequenceId = zoneSequenceId,
    submittedAt = submittedAt.toEpochMilliseconds(),
    createdAt = createdAt.toEpochMilliseconds(),
    updatedAt = updatedAt.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId,
    encryptedContentKey = encryptedContentKey,
    contentKeyNonce = contentKeyNonce,
    contentNonce = contentNonce,
    hiddenByUserId = hiddenByUserId,
)

/**
 * This is a pure copy with no conversion. encryptedContentKey, contentKeyNonce and contentNonce
 * stay encrypted and paired exactly as stored. A null deletedAt or hiddenByUserId stays null.
 */
fun LocalCandy.toDomain(): Candy = Candy(
    id = id,
    userId = userId,
    zoneId = zoneId,
    candyDate = candyDate,
    storagePath = storagePath,
    zoneSequenceId = zoneSequenceId,
    submittedAt = submittedAt,
    createdAt = createdAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    changeId = changeId,
    encryptedContentKey = encryptedContentKey,
    contentKeyNonce = contentKeyNonce,
    contentNonce = contentNonce,
    hiddenByUserId = hiddenByUserId,
)
