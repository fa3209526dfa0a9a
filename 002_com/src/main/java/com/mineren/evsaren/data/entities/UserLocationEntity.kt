/*
 * Holds one user's location record within a zone, with latitude and longitude kept as separate
 * byte arrays, each paired with its own nonce array, all serialized through
 * ByteArrayHexSerializer. Other properties map to snake_case keys.
 */
package com.mineren.evsaren.data.entities

import com.mineren.evsaren.core.serialization.ByteArrayHexSerializer
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the four nullable fields have defaults and may be missing from input; each other field is
 * required when decoding. The generated equals and hashCode compare the ByteArray fields by
 * reference, not by content.
 */
@Serializable
data class UserLocationEntity(
    val id: String,
    @SerialName("zone_id") val zoneId: String,
    @SerialName("user_id") val userId: String,
    @SerialName("encrypted_latitude") @Serializable(with = ByteArrayHexSerializer::class) val encryptedLatitude: ByteArray,
    @SerialName("encrypted_longitude") @Serializable(with = ByteArrayHexSerializer::class) val encryptedLongitude: ByteArray,
    @SerialName("latitude_nonce") @Serializable(with = ByteArrayHexSerializer::class) val latitudeNonce: ByteArray,
    @SerialName("longitude_nonce") @Serializable(with = ByteArrayHexSerializer::class) val longitudeNonce: ByteArray,
    @SerialName("horizontal_accuracy") val horizontalAccuracy: Double? = null,
    @SerialName("poi_check_in_id") val poiCheckInId: String? = null,
    @SerialName("location_updated_at") val locationUpdatedAt: Instant,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
)
