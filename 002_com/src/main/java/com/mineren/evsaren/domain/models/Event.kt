/*
 * Holds one event record in kotlinx-serializable form, keeping title, description and coordinates
 * as ciphertext bytes, each paired with its own nonce field.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

/**
 * The generated equals and hashCode compare ByteArray fields by reference, so copies with equal
 * bytes differ; hiddenByUserId may be missing from decoded input and then becomes null.
 */
@Serializable
data class Event(
    val id: String,
    val zoneId: String,
    val creatorId: String,
    val poiId: String?,
    val encryptedTitle: ByteArray,
    val titleNonce: ByteArray,
    val encryptedDescription: ByteArray?,
    val descriptionNonce: ByteArray?,
    val encryptedLatitude: ByteArray?,
    val encryptedLongitude: ByteArray?,
    val latitudeNonce: ByteArray?,
    val longitudeNonce: ByteArray?,
    val startsAt: Long?,
    val autoEndAt: Long?,
    val quorumThreshold: Long?,
    val quorumDeadline: Long?,
    val maxAttendees: Long?,
    val status: String,
    val confirmedAt: Long?,
    val endedAt: Long?,
    val cancelledAt: Long?,
    val zoneSequenceId: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long,
    val hiddenByUserId: String? = null,
)
