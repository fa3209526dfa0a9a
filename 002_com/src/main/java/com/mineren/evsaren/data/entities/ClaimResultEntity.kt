/*
 * Holds a decoded claim result; its zone id, read from result_zone_id, may be null.
 */
package com.mineren.evsaren.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ClaimResultEntity(
    @SerialName("result_zone_id")
    val zoneId: String?
)
