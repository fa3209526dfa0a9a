/*
 * Serializes two ids for blocking a user under the keys p_id and p_blocked_user_id.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class BlockUserParams(
    @SerialName("p_id") val id: String,
    @SerialName("p_blocked_user_id") val blockedUserId: String,
)
