/*
 * Holds one user's wake hours, timezone and timestamps as an immutable serializable record with
 * nullable deletedAt.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

/**
 * Because changeId defaults to 0, kotlinx decoding accepts input that omits it.
 */
@Serializable
data class UserSettings(
    val id: String,
    val userId: String,
    val candyWakeHour: Int,
    val interactiveWakeHour: Int,
    val timezone: String,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long = 0,
)
