/*
 * Carries four nullable strings decoded by kotlinx.serialization, mapping keys prefixed out_ onto
 * shorter Kotlin property names.
 */
package com.mineren.evsaren.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoding and decoding use the SerialName keys, not the property names.
 */
@Serializable
data class JoinZoneResultEntity(
    @SerialName("out_zone_id") val zoneId: String?,
    @SerialName("out_zone_name") val zoneName: String?,
    @SerialName("out_zone_owner_id") val zoneOwnerId: String?,
    @SerialName("out_zone_key_request_id") val zoneKeyRequestId: String?
)
