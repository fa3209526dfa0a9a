/*
 * Holds one user's check-in at a point of interest within a zone as an immutable record that
 * kotlinx.serialization reads and writes under snake_case keys.
 */
package com.mineren.evsaren.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Instant

/**
 * Only deletedAt, exitedAt and hiddenByUserId default to null, so decoding fails when input lacks
 * any other key.
 */
@Serializable
data class PoiCheckInEntity(
    val id: String,
    @SerialName(value = "zone_id")
    val zoneId: String,
    @SerialName(value = "poi_id")
    val poiId: String,
    @SerialName(value = "user_id")
    val userId: String,
    @SerialName(value = "checked_in_at")
    val checkedInAt: Instant,
    @SerialName(value = "zone_sequence_id")
    val zoneSequenceId: Long,
    @SerialName(value = "created_at")
    val createdAt: Instant,
    @SerialName(value = "updated_at")
    val updatedAt: Instant,
    @SerialName(value = "deleted_at")
    val deletedAt: Instant? = null,
    @SerialName(value = "exited_at")
    val exitedAt: Instant? = null,
    @SerialName(value = "change_id")
    val changeId: Long,
    @SerialName(value = "hidden_by_user_id")
    val hiddenByUserId: String? = null
)
