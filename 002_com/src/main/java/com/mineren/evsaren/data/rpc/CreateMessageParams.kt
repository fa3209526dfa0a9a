/*
 * Holds RPC call arguments, which kotlinx.serialization writes under the `p_`-prefixed keys.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The content and nonce are passed as strings, already encrypted.
 */
@Serializable
data class CreateMessageParams(
    @SerialName("p_id")                 val id: String,
    @SerialName("p_zone_id")            val zoneId: String,
    @SerialName("p_encrypted_content")  val encryptedContent: String,
    @SerialName("p_nonce")              val nonce: String,
)
