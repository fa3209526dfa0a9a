/*
 * Immutable value record of one user's wake hours and timezone, with Long timestamps, a nullable
 * deletedAt, and changeId defaulting to 0L when omitted.
 */
package com.mineren.evsaren.data.local.entities

data class LocalUserSettings(
    val id: String,
    val userId: String,
    val candyWakeHour: Int,
    val interactiveWakeHour: Int,
    val timezone: String,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long = 0L,
)
