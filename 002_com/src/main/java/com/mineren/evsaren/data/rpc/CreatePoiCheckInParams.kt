package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Argument names are the RPC parameter names, prefixed `p_`.
 */

@Serializable
data class CreatePoiCheckInParams(
    @SerialName("p_id")       val id: String,
    @SerialName("p_zone_id")  val zoneId: String,
    @SerialName("p_poi_id")   val poiId: String,
)
