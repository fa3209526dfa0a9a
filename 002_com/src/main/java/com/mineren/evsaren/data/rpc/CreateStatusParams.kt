/*
 * Carries four string arguments for a status-creation RPC call, serialized under p_-prefixed keys.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateStatusParams(
    @SerialName("p_id") val id: String,
    @SerialName("p_zone_id") val zoneId: String,
    @SerialName("p_encrypted_content") val encryptedContent: String,
    @SerialName("p_nonce") val nonce: String,
)
