/*
 * Holds one event as stored locally, with title, description and coordinates kept only as
 * ciphertext, each beside its own nonce, next to plain timing, quorum, status, versioning and
 * change-tracking values.
 */
package com.mineren.evsaren.data.local.entities

/**
 * The generated equals and hashCode compare the ByteArray fields by reference, not by content, so
 * two copies holding identical ciphertext bytes are unequal.
 */
data class LocalEvent(
    val id: String,
    val zoneId: String,
    val creatorId: String,
    val poiId: String?,
    // E2EE fields
    val encryptedTitle: ByteArray,
    val titleNonce: ByteArray,
    val encryptedDescription: ByteArray?,
    val descriptionNonce: ByteArray?,
    val encryptedLatitude: ByteArray?,
    val encryptedLongitude: ByteArray?,
    val latitudeNonce: ByteArray?,
    val longitudeNonce: ByteArray?,
    // Time
    val startsAt: Long?,
    val autoEndAt: Long?,
    // Quorum
    val quorumThreshold: Long?,
    val quorumDeadline: Long?,
    val maxAttendees: Long?,
    // Status
    val status: String,
    val confirmedAt: Long?,
    val endedAt: Long?,
    val cancelledAt: Long?,
    // Versioning
    val zoneSequenceId: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    // Local change tracking
    val changeId: Long,
    // userId of the member who has hidden this event
    val hiddenByUserId: String? = null,
)
