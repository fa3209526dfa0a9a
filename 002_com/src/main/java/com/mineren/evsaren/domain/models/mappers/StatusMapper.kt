/*
 * Maps status records from entity form to the domain Status, and from Status to LocalStatus.
 * Entity createdAt and updatedAt become epoch milliseconds, and deletedAt does too unless it is
 * null. encryptedContent, nonce, statusSequenceId and zoneSequenceId are copied unchanged.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.StatusEntity
import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.domain.models.Status

// --- Status mappers ----------------------------------------------------------

fun StatusEntity.toStatus(): Status =
    Status(
        id               = id,
        zoneId           = zoneId,
        authorId         = authorId,
        encryptedContent = encryptedContent,
        nonce            = nonce,
        statusSequenceId = statusSequenceId,
        zoneSequenceId   = zoneSequenceId,
        createdAt        = createdAt.toEpochMilliseconds(),
        updatedAt        = updatedAt.toEpochMilliseconds(),
        deletedAt        = deletedAt?.toEpochMilliseconds(),
        changeId         = changeId,
    )

/**
 * Plain field copy: both sequence ids travel together, and the timestamps are already in
 * milliseconds, so nothing is converted.
 */
fun Status.toLocalStatus(): LocalStatus =
    LocalStatus(
        id               = id,
        zoneId           = zoneId,
        authorId         = authorId,
        encryptedContent = encryptedContent,
        nonce            = nonce,
        statusSequenceId = statusSequenceId,
        zoneSequenceId   = zoneSequenceId,
        createdAt        = createdAt,
        updatedAt        = updatedAt,
        deletedAt        = deletedAt,
        changeId         = changeId,
    )
