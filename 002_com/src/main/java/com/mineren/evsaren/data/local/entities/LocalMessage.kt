/*
 * Carries one message record for a zone: author, encrypted content with its nonce, sequence id,
 * timestamps and change counter.
 */
package com.mineren.evsaren.data.local.entities

data class LocalMessage(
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
    val changeId: Long
)
