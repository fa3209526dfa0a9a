/*
 * Holds one encrypted comment on a timeline item in the form kotlinx.serialization reads and
 * writes, mapping each property to a snake_case field name and passing the ciphertext and nonce
 * bytes through ByteArrayHexSerializer.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing deleted_at or hidden_by_user_id fields decode as null, while every other field is
 * required when decoding.
 */
@Serializable
data class CommentEntity(
    val id: String,
    @SerialName("zone_id")
    val zoneId: String,
    @SerialName("timeline_item_id")
    val timelineItemId: String,
    @SerialName("author_id")
    val authorId: String,
    @SerialName("encrypted_content")
    @Serializable(with = ByteArrayHexSerializer::class)
    val encryptedContent: ByteArray,
    @Serializable(with = ByteArrayHexSerializer::class)
    val nonce: ByteArray,
    @SerialName("zone_sequence_id")
    val zoneSequenceId: Long,
    @SerialName("sent_at")
    val sentAt: Instant,
    @SerialName("updated_at")
    val updatedAt: Instant,
    @SerialName("deleted_at")
    val deletedAt: Instant? = null,
    @SerialName("change_id")
    val changeId: Long,
    @SerialName("hidden_by_user_id")
    val hiddenByUserId: String? = null
)
