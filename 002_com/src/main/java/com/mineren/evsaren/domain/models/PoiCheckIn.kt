/*
 * Serializable record of one user's check-in to a poi in a zone; deletedAt, exitedAt and
 * hiddenByUserId may be null, and hiddenByUserId may be omitted from input since it defaults to
 * null.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class PoiCheckIn(
    val id: String,
    val zoneId: String,
    val poiId: String,
    val userId: String,
    val zoneSequenceId: Long,
    val checkedInAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val exitedAt: Long?,
    val changeId: Long,
    val hiddenByUserId: String? = null
)
