/*
 * Immutable value record linking a user to a zone, with Long timestamps, a nullable deletedAt, and
 * a changeId that callers must supply.
 */
package com.mineren.evsaren.data.local.entities

data class LocalUserZone(
    val id: String,
    val userId: String,
    val zoneId: String,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
)
