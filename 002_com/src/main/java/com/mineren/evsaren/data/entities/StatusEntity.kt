/*
 * Defines a status record for kotlinx.serialization, mapping snake_case keys to Kotlin properties
 * and encoding both byte arrays through ByteArrayHexSerializer; the content stays encrypted here
 * alongside its nonce.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only deletedAt has a default, so input may omit it and it becomes null; every other key is
 * required. Generated equals compares the ByteArray fields by reference, not by content.
 */
@Serializable
data class StatusEntity(
    val id: String,

    @SerialName("zone_id")
    val zoneId: String,

    @SerialName("author_id")
    val authorId: String,

    @SerialName("encrypted_content")
    @Serializable(ByteArrayHexSerializer::class)
    val encryptedContent: ByteArray,

    @Serializable(ByteArrayHexSerializer::class)
    val nonce: ByteArray,

    @SerialName("status_sequence_id")
    val statusSequenceId: Long,

    @SerialName("zone_sequence_id")
    val zoneSequenceId: Long,

    @SerialName("created_at")
    val createdAt: Instant,

    @SerialName("updated_at")
    val updatedAt: Instant,

    @SerialName("deleted_at")
    val deletedAt: Instant? = null,

    @SerialName("change_id")
    val changeId: Long,
)
