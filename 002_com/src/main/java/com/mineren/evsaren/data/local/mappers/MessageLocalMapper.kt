/*
 * Maps messages from entity to stored form and from stored form to domain model, copying encrypted
 * content and nonce untouched.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.entities.MessageEntity
import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.domain.models.Message

/**
 * Instants become epoch milliseconds. The nullable editedAt and deletedAt stay null when absent
 * instead of turning into zero.
 */
fun MessageEntity.toLocal() = LocalMessage(
    id = id,
    zoneId = zoneId,
    authorId = authorId,
    encryptedContent = encryptedContent,
    nonce = nonce,
    zoneSequenceId = zoneSequenceId,
    sentAt = sentAt.toEpochMilliseconds(),
    editedAt = editedAt?.toEpochMilliseconds(),
    updatedAt = updatedAt.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId
)

fun LocalMessage.toDomain() = Message(
    id = id,
    zoneId = zoneId,
    authorId = authorId,
    encryptedContent = encryptedContent,
    nonce = nonce,
    zoneSequenceId = zoneSequenceId,
    sentAt = sentAt,
    editedAt = editedAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    changeId = changeId
)
