/*
 * Holds the serializable arguments for updating an event, with each property written under a
 * "p_"-prefixed key and the title, description, latitude and longitude each carried as ciphertext
 * beside its own nonce.
 */
package com.mineren.evsaren.data.rpc

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so every argument must be supplied; only eventId, encryptedTitle and
 * titleNonce are non-null, and the rest may be passed as null.
 */
@Serializable
data class UpdateEventParams(
    @SerialName("p_event_id") val eventId: String,
    @SerialName("p_encrypted_title") val encryptedTitle: String,
    @SerialName("p_title_nonce") val titleNonce: String,
    @SerialName("p_encrypted_description") val encryptedDescription: String?,
    @SerialName("p_description_nonce") val descriptionNonce: String?,
    @SerialName("p_poi_id") val poiId: String?,
    @SerialName("p_encrypted_latitude") val encryptedLatitude: String?,
    @SerialName("p_encrypted_longitude") val encryptedLongitude: String?,
    @SerialName("p_latitude_nonce") val latitudeNonce: String?,
    @SerialName("p_longitude_nonce") val longitudeNonce: String?,
    @SerialName("p_starts_at") val startsAt: Instant?,
    @SerialName("p_auto_end_at") val autoEndAt: Instant?,
    @SerialName("p_quorum_threshold") val quorumThreshold: Int?,
    @SerialName("p_quorum_deadline") val quorumDeadline: Instant?,
    @SerialName("p_max_attendees") val maxAttendees: Int?,
)
