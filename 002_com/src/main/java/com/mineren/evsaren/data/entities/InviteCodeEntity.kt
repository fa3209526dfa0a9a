/*
 * Holds one invite code for a zone as a serializable record with snake_case field names. The
 * current code and an optional previous code are each stored as encrypted bytes with their own
 * nonce, written through ByteArrayHexSerializer, next to a hash string for each code.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The previous-code fields and deletedAt default to null, so a record may carry only the current
 * code. The generated equals and hashCode compare the ByteArray fields by reference, not by
 * content.
 */
@Serializable
data class InviteCodeEntity(
    val id: String,

    @SerialName("zone_id")
    val zoneId: String,

    @SerialName("encrypted_code")
    @Serializable(with = ByteArrayHexSerializer::class)
    val encryptedCode: ByteArray,

    @SerialName("encrypted_code_nonce")
    @Serializable(with = ByteArrayHexSerializer::class)
    val encryptedCodeNonce: ByteArray,

    @SerialName("encrypted_prev_code")
    @Serializable(with = ByteArrayHexSerializer::class)
    val encryptedPrevCode: ByteArray? = null,

    @SerialName("encrypted_prev_code_nonce")
    @Serializable(with = ByteArrayHexSerializer::class)
    val encryptedPrevCodeNonce: ByteArray? = null,

    @SerialName("code_hash")
    val codeHash: String,

    @SerialName("prev_code_hash")
    val prevCodeHash: String? = null,

    @SerialName("expires_at")
    val expiresAt: Instant,

    @SerialName("created_at")
    val createdAt: Instant,

    @SerialName("updated_at")
    val updatedAt: Instant,

    @SerialName("deleted_at")
    val deletedAt: Instant? = null,

    @SerialName("change_id")
    val changeId: Long,
)
