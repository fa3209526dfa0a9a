/*
 * Maps five string fields to p_-prefixed keys for kotlinx serialization; the content and its nonce
 * are passed through as given, with no transformation in this class.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CreateCommentParams(
    @SerialName("p_id") val id: String,
    @SerialName("p_zone_id") val zoneId: String,
    @SerialName("p_timeline_item_id") val timelineItemId: String,
    @SerialName("p_encrypted_content") val encryptedContent: String,
    @SerialName("p_nonce") val nonce: String,
)
