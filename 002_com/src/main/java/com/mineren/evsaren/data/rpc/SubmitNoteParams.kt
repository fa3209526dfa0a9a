package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * RPC parameter for submit_note.
 */
@Serializable
data class SubmitNoteParams(
    @SerialName("p_zone_ids") val zoneIds: List<String>,
    @SerialName("p_encrypted_contents") val encryptedContents: List<String>? = null,
    @SerialName("p_nonces") val nonces: List<String>? = null,
    @SerialName("p_encrypted_contents_v2") val encryptedContentsV2: List<String>? = null,
    @SerialName("p_nonces_v2") val noncesV2: List<String>? = null,
    @SerialName("p_dev_mode") val devMode: Boolean = false
)
