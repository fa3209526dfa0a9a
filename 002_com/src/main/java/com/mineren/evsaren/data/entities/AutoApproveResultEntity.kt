package com.mineren.evsaren.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of auto_approve_zone_key_requests_for_existing_members. Nullable with a default, so a
 * response that omits the key still decodes.
 */
@Serializable
data class AutoApproveResultEntity(
    @SerialName("approved_count") val approvedCount: Int? = null,
)
