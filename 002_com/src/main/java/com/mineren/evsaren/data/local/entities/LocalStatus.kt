/*
 * Status held locally, with its content only as ciphertext plus one nonce, beside plaintext ids,
 * sequence numbers and timestamps.
 */
package com.mineren.evsaren.data.local.entities

/**
 * equals compares both ByteArray fields by reference.
 */
data class LocalStatus(
    val id: String,
    val zoneId: String,
    val authorId: String,
    val encryptedContent: ByteArray,
    val nonce: ByteArray,
    val statusSequenceId: Long,
    val zoneSequenceId: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)
