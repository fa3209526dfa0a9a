/*
 * Carries the device key id, serialized as p_device_key_id, for deleting a push token.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteDevicePushTokenParams(
    @SerialName("p_device_key_id") val deviceKeyId: String,
)
