/*
 * Holds one note record as read or written by kotlinx.serialization, mapping snake_case keys to
 * properties and passing the content, nonce and their v2 counterparts through
 * ByteArrayHexSerializer.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without a default must be present in the input or decoding fails; deleted_at, both v2
 * byte fields and hidden_by_user_id default to null, so input lacking them still decodes.
 */
@Serializable
data class NoteEntity(
    val id: String,
    @SerialName("zone_id") val zoneId: String,
    @SerialName("author_id") val authorId: String,
    @SerialName("note_date") val noteDate: String,
    @Serializable(with = ByteArrayHexSerializer::class)
    @SerialName("encrypted_content")
    val encryptedContent: ByteArray,
    @Serializable(with = ByteArrayHexSerializer::class)
    val nonce: ByteArray,
    @SerialName("zone_sequence_id") val zoneSequenceId: Long,
    @SerialName("submitted_at") val submittedAt: Instant,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
    @Serializable(with = ByteArrayHexSerializer::class)
    @SerialName("encrypted_content_v2")
    val encryptedContentV2: ByteArray? = null,
    @Serializable(with = ByteArrayHexSerializer::class)
    @SerialName("nonce_v2")
    val nonceV2: ByteArray? = null,
    @SerialName("hidden_by_user_id") val hiddenByUserId: String? = null,
)
