/*
 * Immutable kotlinx-serializable record linking a user id to a zone id, with timestamps, a
 * nullable deletedAt and a change id.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class UserZone(
    val id: String,
    val userId: String,
    val zoneId: String,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)
