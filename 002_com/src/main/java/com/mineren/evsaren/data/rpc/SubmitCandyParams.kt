/*
 * Carries request arguments as a kotlinx.serialization data class, writing each property under the
 * "p_"-prefixed name in its SerialName annotation.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, p_dev_mode may be absent and then becomes false.
 */
@Serializable
data class SubmitCandyParams(
    @SerialName("p_zone_ids") val zoneIds: List<String>,
    @SerialName("p_storage_path") val storagePath: String,
    @SerialName("p_encrypted_content_keys") val encryptedContentKeys: List<String>,
    @SerialName("p_content_key_nonces") val contentKeyNonces: List<String>,
    @SerialName("p_content_nonces") val contentNonces: List<String>,
    @SerialName("p_dev_mode") val devMode: Boolean = false,
)
