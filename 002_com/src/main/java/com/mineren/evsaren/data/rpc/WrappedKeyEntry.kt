package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One zone key wrapped for the device of a pending request, as sent to the auto-approve RPC.
 */
@Serializable
data class WrappedKeyEntry(
    @SerialName("request_id") val requestId: String,
    @SerialName("wrapped_key_base64") val wrappedKeyBase64: String,
    @SerialName("approved_by_device_key_id") val approvedByDeviceKeyId: String,
)
