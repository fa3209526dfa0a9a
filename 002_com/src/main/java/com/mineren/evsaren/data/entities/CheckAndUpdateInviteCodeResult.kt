/*
 * Models an invite-code record as serialized data: its encrypted code, nonce, hash and timestamps,
 * plus a rotation flag and a change id.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization maps each property to the snake_case key in its SerialName, and the two
 * byte arrays go through ByteArrayHexSerializer instead of the default list-of-bytes encoding.
 */
@Serializable
data class CheckAndUpdateInviteCodeResult(
    val id: String,
    @SerialName("zone_id")
    val zoneId: String,
    @SerialName("encrypted_code")
    @Serializable(with = ByteArrayHexSerializer::class)
    val encryptedCode: ByteArray,
    @SerialName("encrypted_code_nonce")
    @Serializable(with = ByteArrayHexSerializer::class)
    val encryptedCodeNonce: ByteArray,
    @SerialName("code_hash")
    val codeHash: String,
    @SerialName("expires_at")
    val expiresAt: Instant,
    @SerialName("created_at")
    val createdAt: Instant,
    @SerialName("updated_at")
    val updatedAt: Instant,
    @SerialName("was_rotated")
    val wasRotated: Boolean,
    @SerialName("change_id")
    val changeId: Long,
)
