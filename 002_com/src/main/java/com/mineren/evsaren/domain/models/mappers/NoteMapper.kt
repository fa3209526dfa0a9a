/*
 * Maps note records from entity form to the domain Note, and from Note to LocalNote, following the
 * same entity → domain → local path. submittedAt, createdAt and updatedAt become epoch
 * milliseconds, and deletedAt does too unless it is null. Both ciphertext pairs,
 * encryptedContent/nonce and encryptedContentV2/nonceV2, are copied as they are, along with
 * noteDate and hiddenByUserId.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.NoteEntity
import com.mineren.evsaren.data.local.entities.LocalNote
import com.mineren.evsaren.domain.models.Note

// --- Note mappers ------------------------------------------------------------

fun NoteEntity.toNote(): Note =
    Note(
        id             = id,
        zoneId         = zoneId,
        authorId       = authorId,
        noteDate       = noteDate,
        encryptedContent = encryptedContent,
        nonce          = nonce,
        zoneSequenceId = zoneSequenceId,
        submittedAt    = submittedAt.toEpochMilliseconds(),
        createdAt      = createdAt.toEpochMilliseconds(),
        updatedAt      = updatedAt.toEpochMilliseconds(),
        deletedAt      = deletedAt?.toEpochMilliseconds(),
        changeId       = changeId,
        encryptedContentV2 = encryptedContentV2,
        nonceV2 = nonceV2,
        hiddenByUserId = hiddenByUserId,
    )

/**
 * Straight field copy with no conversion. The V2 content, V2 nonce and hiddenByUserId travel
 * alongside the original content/nonce pair, so neither form is dropped on the way to local
 * storage.
 */
fun Note.toLocalNote(): LocalNote =
    LocalNote(
        id             = id,
        zoneId         = zoneId,
        authorId       = authorId,
        noteDate       = noteDate,
        encryptedContent = encryptedContent,
        nonce          = nonce,
        zoneSequenceId = zoneSequenceId,
        submittedAt    = submittedAt,
        createdAt      = createdAt,
        updatedAt      = updatedAt,
        deletedAt      = deletedAt,
        changeId       = changeId,
        encryptedContentV2 = encryptedContentV2,
        nonceV2 = nonceV2,
        hiddenByUserId = hiddenByUserId,
    )
