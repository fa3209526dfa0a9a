package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

/**
 * Domain representation of an encrypted note entry.
 */
@Serializable
data class Note(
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
    // Optional V2 encrypted content and its nonce.
    val encryptedContentV2: ByteArray? = null,
    val nonceV2: ByteArray? = null,
    val hiddenByUserId: String? = null,
)
