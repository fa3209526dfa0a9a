/*
 * Describes a message record for kotlinx.serialization, mapping camelCase properties to snake_case
 * keys and encoding the encrypted content and nonce byte arrays through ByteArrayHexSerializer.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only editedAt and deletedAt have defaults (null), so those keys may be absent when decoding; a
 * missing value for any other key makes decoding fail.
 */
@Serializable
data class MessageEntity(
    val id: String,
    @SerialName("zone_id") val zoneId: String,
    @SerialName("author_id") val authorId: String,
    @SerialName("encrypted_content") @Serializable(with = ByteArrayHexSerializer::class) val encryptedContent: ByteArray,
    @Serializable(with = ByteArrayHexSerializer::class) val nonce: ByteArray,
    @SerialName("zone_sequence_id") val zoneSequenceId: Long,
    @SerialName("sent_at") val sentAt: Instant,
    @SerialName("edited_at") val editedAt: Instant? = null,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long
)
