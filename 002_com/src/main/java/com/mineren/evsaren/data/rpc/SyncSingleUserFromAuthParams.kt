package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * RPC parameter for sync_single_user_from_auth.
 */
@Serializable
data class SyncSingleUserFromAuthParams(
    @SerialName("target_user_id") val targetUserId: String
)
