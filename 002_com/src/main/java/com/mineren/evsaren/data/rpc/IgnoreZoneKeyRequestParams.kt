/*
 * Wraps one request id as RPC parameters, serialized under the JSON key p_request_id.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class IgnoreZoneKeyRequestParams(@SerialName("p_request_id") val requestId: String)
