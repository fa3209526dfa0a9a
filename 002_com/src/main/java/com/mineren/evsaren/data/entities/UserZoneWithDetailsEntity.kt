package com.mineren.evsaren.data.entities

import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Entity representing a zone with user membership details.
 */
@Serializable
data class UserZoneWithDetailsEntity @OptIn(ExperimentalTime::class) constructor(
    val id: String,
    val name: String,
    @SerialName("owner_id")
    val ownerId: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("user_zone_id")
    val userZoneId: String,
    val description: String? = null,
    @SerialName("created_at")
    val createdAt: Instant,
    @SerialName("updated_at")
    val updatedAt: Instant,
    @SerialName("deleted_at")
    val deletedAt: Instant? = null,
    @SerialName("change_id")
    val changeId: Long,
)

/**
 * Drops the membership fields and keeps the zone itself.
 */
@OptIn(ExperimentalTime::class)
fun UserZoneWithDetailsEntity.toZoneEntity(): ZoneEntity =
    ZoneEntity(
        id,
        name,
        ownerId,
        description,
        createdAt,
        updatedAt,
        deletedAt,
        changeId,
    )
