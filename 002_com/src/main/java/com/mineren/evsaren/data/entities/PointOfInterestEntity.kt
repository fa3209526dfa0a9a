/*
 * Models one point of interest as a serializable record with snake_case keys. Zone, author,
 * category, sequence and change numbers, and timestamps are stored plainly. The name, description
 * and coordinates are held only as ciphertext bytes, each paired with its own nonce, and
 * ByteArrayHexSerializer writes every byte array. The description and its nonce default to null,
 * and deletedAt stays null unless set.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Because this data class holds ByteArray properties, the generated equals and hashCode compare
 * those arrays by reference, so copies with identical bytes in distinct arrays are not equal.
 * During decoding, only properties with defaults may be missing from the input.
 */
@Serializable
data class PointOfInterestEntity(
    val id: String,

    @SerialName("zone_id")
    val zoneId: String,

    @SerialName("author_id")
    val authorId: String,

    @SerialName("encrypted_name")
    @Serializable(with = ByteArrayHexSerializer::class)
    val encryptedName: ByteArray,

    @SerialName("encrypted_description")
    @Serializable(with = ByteArrayHexSerializer::class)
    val encryptedDescription: ByteArray? = null,

    @SerialName("encrypted_latitude")
    @Serializable(with = ByteArrayHexSerializer::class)
    val encryptedLatitude: ByteArray,

    @SerialName("encrypted_longitude")
    @Serializable(with = ByteArrayHexSerializer::class)
    val encryptedLongitude: ByteArray,

    @SerialName("name_nonce")
    @Serializable(with = ByteArrayHexSerializer::class)
    val nameNonce: ByteArray,

    @SerialName("description_nonce")
    @Serializable(with = ByteArrayHexSerializer::class)
    val descriptionNonce: ByteArray? = null,

    @SerialName("latitude_nonce")
    @Serializable(with = ByteArrayHexSerializer::class)
    val latitudeNonce: ByteArray,

    @SerialName("longitude_nonce")
    @Serializable(with = ByteArrayHexSerializer::class)
    val longitudeNonce: ByteArray,

    val category: String,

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
