package com.mineren.evsaren.data.rpc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * RPC params for auto-approving zone-key requests for existing members.
 */
@Serializable
data class AutoApproveZoneKeyRequestsForExistingMembersParams(
    @SerialName("p_wrapped_keys") val wrappedKeys: List<WrappedKeyEntry>,
)
