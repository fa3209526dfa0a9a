package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parameters for the zone-key request RPC.
 *
 * [zoneIds] — the ids of the zones whose keys are requested.
 * [deviceKeyId] — the id of the requesting device's key.
 */
@Serializable
data class RequestZoneKeyParams(
    @SerialName("p_zone_ids") val zoneIds: List<String>,
    @SerialName("p_device_key_id") val deviceKeyId: String,
)
