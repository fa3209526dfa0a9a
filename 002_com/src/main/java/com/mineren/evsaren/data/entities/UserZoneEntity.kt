/*
 * Serializable remote row that links one user to one zone, decoded from snake_case JSON keys;
 * deletedAt falls back to null when its key is absent.
 */
package com.mineren.evsaren.data.entities

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserZoneEntity(
    val id: String,
    @SerialName("user_id") val userId: String,
    @SerialName("zone_id") val zoneId: String,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
)
