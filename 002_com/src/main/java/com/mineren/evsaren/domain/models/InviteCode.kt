package com.mineren.evsaren.domain.models

/**
 * A zone's invite code, still encrypted under the zone key; the previous code is kept beside it.
 * Timestamps are epoch milliseconds.
 */
data class InviteCode(
    val id: String,
    val zoneId: String,
    val encryptedCode: ByteArray,
    val encryptedCodeNonce: ByteArray,
    val encryptedPrevCode: ByteArray?,
    val encryptedPrevCodeNonce: ByteArray?,
    val codeHash: String,
    val prevCodeHash: String?,
    val expiresAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
)
