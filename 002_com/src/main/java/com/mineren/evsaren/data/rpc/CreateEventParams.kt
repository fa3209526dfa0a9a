package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/** Parameters for the create-event RPC; the creator's status defaults to "yes". */
@Serializable
data class CreateEventParams(
    @SerialName("p_id") val id: String,
    @SerialName("p_zone_id") val zoneId: String,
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
    @SerialName("p_creator_status") val creatorStatus: String = "yes",
)
