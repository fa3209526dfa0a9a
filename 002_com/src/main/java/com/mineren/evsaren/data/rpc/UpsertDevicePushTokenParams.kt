package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parameters for the device push token upsert RPC.
 *
 * @param token the push registration token issued to this device.
 * @param platform the delivery platform tag.
 * @param deviceKeyId the key id of the calling device.
 */
@Serializable
data class UpsertDevicePushTokenParams(
    @SerialName("p_token")
    val token: String,
    @SerialName("p_platform")
    val platform: String,
    @SerialName("p_device_key_id")
    val deviceKeyId: String,
)
