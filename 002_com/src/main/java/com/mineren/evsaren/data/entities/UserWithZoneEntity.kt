package com.mineren.evsaren.data.entities

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A user row as seen through one zone it shares with the current user (users_by_zone).
 */
@Serializable
data class UserWithZoneEntity(
    val id: String,
    @SerialName("zone_id") val zoneId: String,
    val username: String,
    @SerialName("display_name") val displayName: String,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
)
