/*
 * Bundles a code hash, user id, device key id and an optional display name, defaulting to null, as
 * RPC parameters under p_-prefixed JSON keys.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class JoinZoneWithInviteCodeParams(
    @SerialName("p_code_hash") val codeHash: String,
    @SerialName("p_user_id") val userId: String,
    @SerialName("p_device_key_id") val deviceKeyId: String,
    @SerialName("p_display_name") val displayName: String? = null,
)
