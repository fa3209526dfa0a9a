/*
 * Plain record of one user's check-in at a point in a zone, with nullable exit and deletion times
 * and sequence values.
 */
package com.mineren.evsaren.data.local.entities

data class LocalPoiCheckIn(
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
