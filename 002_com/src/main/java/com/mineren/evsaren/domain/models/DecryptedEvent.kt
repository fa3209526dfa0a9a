package com.mineren.evsaren.domain.models

/**
 * Event ready for domain use (non-nullable fields where applicable).
 */
data class DecryptedEvent(
    val id: String,
    val zoneId: String,
    val creatorId: String,
    val poiId: String?,
    val title: String,
    val description: String?,
    val latitude: Double?,
    val longitude: Double?,
    val startsAt: Long?,
    val autoEndAt: Long?,
    val quorumThreshold: Long?,
    val quorumDeadline: Long?,
    val maxAttendees: Long?,
    val status: EventStatus,
    val confirmedAt: Long?,
    val endedAt: Long?,
    val cancelledAt: Long?,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
)
