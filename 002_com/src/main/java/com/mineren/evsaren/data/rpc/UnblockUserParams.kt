/*
 * Serializable argument holding the blocked user's id, written under the key p_blocked_user_id.
 */
package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnblockUserParams(
    @SerialName("p_blocked_user_id") val blockedUserId: String
)
