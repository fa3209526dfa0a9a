/*
 * Serializable record of one message in a zone: its content as encrypted bytes with a nonce, plus
 * sequence, timestamp and change fields.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

@Serializable
public data class Message(
    val id: String,
    val zoneId: String,
    val authorId: String,
    val encryptedContent: ByteArray,
    val nonce: ByteArray,
    val zoneSequenceId: Long,
    val sentAt: Long,
    val editedAt: Long?,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
)
