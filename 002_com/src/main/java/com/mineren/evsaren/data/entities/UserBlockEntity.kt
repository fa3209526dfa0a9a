/*
 * Serializable record of one block from blocker_user_id to blocked_user_id, both plain id strings;
 * snake_case keys map through SerialName, and an absent deleted_at decodes as null.
 */
package com.mineren.evsaren.data.entities

import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserBlockEntity(
    val id: String,
    @SerialName("blocker_user_id") val blockerUserId: String,
    @SerialName("blocked_user_id") val blockedUserId: String,
    @SerialName("created_at") val createdAt: Instant,
    @SerialName("updated_at") val updatedAt: Instant,
    @SerialName("deleted_at") val deletedAt: Instant? = null,
    @SerialName("change_id") val changeId: Long,
)
