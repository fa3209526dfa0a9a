/*
 * Serializable remote zone row decoded from snake_case JSON keys; description and deletedAt fall
 * back to null when absent, while every other field must be present.
 */
package com.mineren.evsaren.data.entities

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ZoneEntity(
    val id: String,
    val name: String,
    @SerialName("owner_id") val ownerId: String,
    val description: String? = null,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
)
