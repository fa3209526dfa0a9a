/*
 * Carries the arguments for a POI-creating RPC call, serialized with kotlinx.serialization so each
 * property travels under its p_-prefixed key.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each encrypted value is paired with its own nonce; description and its nonce are both nullable,
 * and category falls back to "default" when the caller omits it.
 */
@Serializable
data class CreatePoiParams(
    @SerialName("p_id") val id: String,
    @SerialName("p_zone_id") val zoneId: String,
    @SerialName("p_encrypted_name") val encryptedName: String,
    @SerialName("p_encrypted_description") val encryptedDescription: String?,
    @SerialName("p_encrypted_latitude") val encryptedLatitude: String,
    @SerialName("p_encrypted_longitude") val encryptedLongitude: String,
    @SerialName("p_name_nonce") val nameNonce: String,
    @SerialName("p_description_nonce") val descriptionNonce: String?,
    @SerialName("p_latitude_nonce") val latitudeNonce: String,
    @SerialName("p_longitude_nonce") val longitudeNonce: String,
    @SerialName("p_category") val category: String = "default",
)
