package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A shared candy in the database.
 */
@Serializable
data class CandyEntity(
    val id: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("zone_id")
    val zoneId: String,
    @SerialName("candy_date")
    val candyDate: String,
    @SerialName("storage_path")
    val storagePath: String,
    @SerialName("submitted_at")
    val submittedAt: Instant,
    @SerialName("created_at")
    val createdAt: Instant,
    @SerialName("updated_at")
    val updatedAt: Instant,
    @SerialName("deleted_at")
    val deletedAt: Instant? = null,
    @SerialName("zone_sequence_id")
    val zoneSequenceId: Long,
    @SerialName("change_id")
    val changeId: Long,
    @SerialName("encrypted_content_key")
    @Serializable(ByteArrayHexSerializer::class)
    val encryptedContentKey: ByteArray? = null,
    @SerialName("content_key_nonce")
    @Serializable(ByteArrayHexSerializer::class)
    val contentKeyNonce: ByteArray? = null,
    @SerialName("content_nonce")
    @Serializable(ByteArrayHexSerializer::class)
    val contentNonce: ByteArray? = null,
    @SerialName("hidden_by_user_id")
    val hiddenByUserId: String? = null,
)
