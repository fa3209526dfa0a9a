/*
 * Describes one point of interest in a zone, with its name, optional description and coordinates
 * stored as encrypted bytes, each paired with its own nonce.
 */
package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

/**
 * Equality and hashCode compare the ByteArray fields by reference, not by content.
 */
@Serializable
data class PointOfInterest(
    val id: String,
    val zoneId: String,
    val authorId: String,
    val encryptedName: ByteArray,
    val encryptedDescription: ByteArray?,
    val encryptedLatitude: ByteArray,
    val encryptedLongitude: ByteArray,
    val nameNonce: ByteArray,
    val descriptionNonce: ByteArray?,
    val latitudeNonce: ByteArray,
    val longitudeNonce: ByteArray,
    val category: String,
    val zoneSequenceId: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)
