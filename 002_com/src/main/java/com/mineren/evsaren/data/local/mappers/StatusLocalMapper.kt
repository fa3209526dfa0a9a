/*
 * Maps statuses from entity to stored form and from stored form to domain model. Both
 * statusSequenceId and zoneSequenceId are kept, and content and nonce stay encrypted.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.StatusEntity
import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.domain.models.Status

/**
 * createdAt and updatedAt become epoch milliseconds, so an instant one second after the epoch
 * becomes 1000. A null deletedAt stays null.
 */
fun StatusEntity.toLocal() = LocalStatus(
    id = id,
    zoneId = zoneId,
    authorId = authorId,
    encryptedContent = encryptedContent,
    nonce = nonce,
    statusSequenceId = statusSequenceId,
    zoneSequenceId = zoneSequenceId,
    createdAt = createdAt.toEpochMilliseconds(),
    updatedAt = updatedAt.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId
)

fun LocalStatus.toDomain() = Status(
    id = id,
    zoneId = zoneId,
    authorId = authorId,
    encryptedContent = encryptedContent,
    nonce = nonce,
    statusSequenceId = statusSequenceId,
    zoneSequenceId = zoneSequenceId,
    createdAt = createdAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    changeId = changeId
)
