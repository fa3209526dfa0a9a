/*
 * Serializable schedule record for a user, with scheduled, created and updated times, a nullable
 * deletion time and a changeId.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class CandySchedule(
    val id: String,
    val userId: String,
    val scheduledAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
)
