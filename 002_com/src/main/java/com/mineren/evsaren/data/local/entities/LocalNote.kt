/*
 * Plain record of one note in a zone, holding its content and nonce as byte arrays alongside
 * sequence, change and timestamp values.
 */
package com.mineren.evsaren.data.local.entities

/**
 * Generated equals and hashCode compare the ByteArray fields by reference, so two copies with
 * equal bytes are not equal.
 */
data class LocalNote(
    val id: String,
    val zoneId: String,
    val authorId: String,
    val noteDate: String,
    val encryptedContent: ByteArray,
    val nonce: ByteArray,
    val zoneSequenceId: Long,
    val submittedAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
    val encryptedContentV2: ByteArray? = null,
    val nonceV2: ByteArray? = null,
    val hiddenByUserId: String? = null
)
