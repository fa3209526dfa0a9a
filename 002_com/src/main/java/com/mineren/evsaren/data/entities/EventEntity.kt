/*
 * Holds one event record as it is read from or written to a serialized form, with snake_case keys
 * mapped onto Kotlin property names by SerialName. The title, description and both coordinates are
 * carried only as byte arrays, each paired with its own nonce field; ByteArrayHexSerializer
 * converts these to and from hex strings. The title and its nonce are required, while the
 * description and the coordinates are optional.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ten properties have no default (id, zoneId, creatorId, encryptedTitle, titleNonce, status,
 * zoneSequenceId, createdAt, updatedAt, changeId), so input missing any of them fails to decode. A
 * missing key for any other property decodes as null. Unless the format is set to encode defaults,
 * those null properties are also left out when encoding.
 */
@Serializable
data class EventEntity(
    val id: String,
    @SerialName("zone_id") val zoneId: String,
    @SerialName("creator_id") val creatorId: String,
    @SerialName("poi_id") val poiId: String? = null,
    @SerialName("encrypted_title") @Serializable(with = ByteArrayHexSerializer::class) val encryptedTitle: ByteArray,
    @SerialName("title_nonce") @Serializable(with = ByteArrayHexSerializer::class) val titleNonce: ByteArray,
    @SerialName("encrypted_description") @Serializable(with = ByteArrayHexSerializer::class) val encryptedDescription: ByteArray? = null,
    @SerialName("description_nonce") @Serializable(with = ByteArrayHexSerializer::class) val descriptionNonce: ByteArray? = null,
    @SerialName("encrypted_latitude") @Serializable(with = ByteArrayHexSerializer::class) val encryptedLatitude: ByteArray? = null,
    @SerialName("encrypted_longitude") @Serializable(with = ByteArrayHexSerializer::class) val encryptedLongitude: ByteArray? = null,
    @SerialName("latitude_nonce") @Serializable(with = ByteArrayHexSerializer::class) val latitudeNonce: ByteArray? = null,
    @SerialName("longitude_nonce") @Serializable(with = ByteArrayHexSerializer::class) val longitudeNonce: ByteArray? = null,
    @SerialName("starts_at") val startsAt: Instant? = null,
    @SerialName("auto_end_at") val autoEndAt: Instant? = null,
    @SerialName("quorum_threshold") val quorumThreshold: Long? = null,
    @SerialName("quorum_deadline") val quorumDeadline: Instant? = null,
    @SerialName("max_attendees") val maxAttendees: Long? = null,
    val status: String,
    @SerialName("confirmed_at") val confirmedAt: Instant? = null,
    @SerialName("ended_at") val endedAt: Instant? = null,
    @SerialName("cancelled_at") val cancelledAt: Instant? = null,
    @SerialName("zone_sequence_id") val zoneSequenceId: Long,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
    @SerialName("hidden_by_user_id") val hiddenByUserId: String? = null,
)
