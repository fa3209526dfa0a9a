/*
 * Converts message records from the entity form to the domain Message, and from Message to the
 * LocalMessage form, so data flows entity → domain → local. Entity timestamps become epoch
 * milliseconds, and a null editedAt or deletedAt stays null. Encrypted content and nonce pass
 * through unchanged and are never decrypted here.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.MessageEntity
import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.domain.models.Message

// --- Message mappers ---------------------------------------------------------

fun MessageEntity.toMessage(): Message =
    Message(
        id             = id,
        zoneId         = zoneId,
        authorId       = authorId,
        encryptedContent = encryptedContent,
        nonce          = nonce,
        zoneSequenceId = zoneSequenceId,
        sentAt         = sentAt.toEpochMilliseconds(),
        editedAt       = editedAt?.toEpochMilliseconds(),
        updatedAt      = updatedAt.toEpochMilliseconds(),
        deletedAt      = deletedAt?.toEpochMilliseconds(),
        changeId       = changeId,
    )

/**
 * Copies every field one to one. The timestamps are already epoch milliseconds from toMessage, so
 * no conversion is repeated.
 */
fun Message.toLocalMessage(): LocalMessage =
    LocalMessage(
        id             = id,
        zoneId         = zoneId,
        authorId       = authorId,
        encryptedContent = encryptedContent,
        nonce          = nonce,
        zoneSequenceId = zoneSequenceId,
        sentAt         = sentAt,
        editedAt       = editedAt,
        updatedAt      = updatedAt,
        deletedAt      = deletedAt,
        changeId       = changeId,
    )
