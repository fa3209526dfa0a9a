/*
 * Carries one id as RPC parameters, serialized under the JSON key p_id.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ExitPoiCheckInParams(@SerialName("p_id") val id: String)
