/*
 * Maps notes from entity to stored form and from stored form to domain model. The original and V2
 * encrypted content are carried side by side with their nonces, without choosing between them.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.NoteEntity
import com.mineren.evsaren.data.local.entities.LocalNote
import com.mineren.evsaren.domain.models.Note

/**
 * submittedAt, createdAt and updatedAt become epoch milliseconds. noteDate, the V2 fields and
 * hiddenByUserId are copied without conversion, and only deletedAt goes through the null-safe
 * call.
 */
fun NoteEntity.toLocal() = LocalNote(
    id = id,
    zoneId = zoneId,
    authorId = authorId,
    noteDate = noteDate,
    encryptedContent = encryptedContent,
    nonce = nonce,
    zoneSequenceId = zoneSequenceId,
    submittedAt = submittedAt.toEpochMilliseconds(),
    createdAt = createdAt.toEpochMilliseconds(),
    updatedAt = updatedAt.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId,
    encryptedContentV2 = encryptedContentV2,
    nonceV2 = nonceV2,
    hiddenByUserId = hiddenByUserId
)

fun LocalNote.toDomain() = Note(
    id = id,
    zoneId = zoneId,
    authorId = authorId,
    noteDate = noteDate,
    encryptedContent = encryptedContent,
    nonce = nonce,
    zoneSequenceId = zoneSequenceId,
    submittedAt = submittedAt,
    createdAt = createdAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    changeId = changeId,
    encryptedContentV2 = encryptedContentV2,
    nonceV2 = nonceV2,
    hiddenByUserId = hiddenByUserId
)
