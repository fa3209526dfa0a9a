package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parameters for the user location upsert RPC.
 * Carries an encrypted location update to the backend.
 */
@Serializable
data class UpsertUserLocationParams(
    @SerialName("p_zone_id")
    val zoneId: String,
    @SerialName("p_encrypted_latitude")
    val encryptedLatitude: String,
    @SerialName("p_encrypted_longitude")
    val encryptedLongitude: String,
    @SerialName("p_latitude_nonce")
    val latitudeNonce: String,
    @SerialName("p_longitude_nonce")
    val longitudeNonce: String,
    @SerialName("p_horizontal_accuracy")
    val horizontalAccuracy: Double? = null,
    @SerialName("p_location_updated_at")
    val locationUpdatedAt: String? = null
)
