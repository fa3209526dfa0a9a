package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * RPC params for approving a pending zone-key request with a wrapped key.
 */
@Serializable
data class ApproveZoneKeyRequestParams(
    @SerialName("p_pending_key_id") val pendingKeyId: String,
    @SerialName("p_wrapped_key") val wrappedKey: String,
    @SerialName("p_wrapped_by_device_id") val wrappedByDeviceId: String,
)
