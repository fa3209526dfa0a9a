/*
 * Serializes a zone id and hint name as p_zone_id and p_hint_name for dismissing a zone settings
 * hint.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DismissZoneSettingsHintParams(
    @SerialName("p_zone_id") val zoneId: String,
    @SerialName("p_hint_name") val hintName: String,
)
