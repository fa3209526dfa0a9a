package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * RPC parameters for creating a zone together with its wrapped key.
 * Only name and owner are required; the rest default to null.
 */
@Serializable
data class CreateZoneWithKeyParams(
    @SerialName("p_name") val name: String,
    @SerialName("p_owner_id") val ownerId: String,
    @SerialName("p_description") val description: String? = null,
    @SerialName("p_device_key_id") val deviceKeyId: String? = null,
    @SerialName("p_wrapped_key") val wrappedKey: String? = null,
    @SerialName("p_encrypted_code") val encryptedCode: String? = null,
    @SerialName("p_encrypted_code_nonce") val encryptedCodeNonce: String? = null,
    @SerialName("p_code_hash") val codeHash: String? = null,
)
