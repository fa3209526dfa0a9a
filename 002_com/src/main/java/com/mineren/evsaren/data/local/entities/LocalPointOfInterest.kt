/*
 * Point of interest held locally, with name, description and coordinates only as ciphertext, each
 * with its own nonce, beside plaintext ids, category, sequence and timestamps.
 */
package com.mineren.evsaren.data.local.entities

/**
 * isPlaceholder defaults to false, and equals compares ByteArray fields by reference.
 */
data class LocalPointOfInterest(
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
    val changeId: Long,
    val isPlaceholder: Boolean = false
)
