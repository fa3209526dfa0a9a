/*
 * Converts candy records from CandyEntity to the domain Candy and on to LocalCandy. The first step
 * turns each timestamp into epoch milliseconds; the second passes every field through unchanged.
 * The encrypted content key and both nonces are carried along as they are, with no decryption in
 * either step.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.CandyEntity
import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.domain.models.Candy

/**
 * submittedAt, createdAt and updatedAt are non-null here, so they always convert; deletedAt is
 * optional and stays null when absent.
 */
fun CandyEntity.toCandy() = Candy(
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
    hiddenByUserId = hiddenByUserId
)

fun Candy.toLocalCandy() = LocalCandy(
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
    hiddenByUserId = hiddenByUserId
)
