/*
 * Holds a zone id plus a new encrypted code, its nonce and its hash, serialized under the
 * p_-prefixed keys set by SerialName.
 */
package com.mineren.evsaren.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckAndUpdateInviteCodeParams(
	@SerialName("p_zone_id") val zoneId: String,
	@SerialName("p_new_encrypted_code") val newEncryptedCode: String,
	@SerialName("p_new_encrypted_code_nonce") val newEncryptedCodeNonce: String,
	@SerialName("p_new_code_hash") val newCodeHash: String
)
