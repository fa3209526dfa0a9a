package com.mineren.evsaren.domain.models

import kotlinx.serialization.Serializable

/**
 * Represents an encrypted location for a user.
 */
@Serializable
data class UserLocation(
    val id: String,
    val zoneId: String,
    val userId: String,
    /**
     * Encrypted ciphertext bytes for the latitude.
     */
    val encryptedLatitude: ByteArray,
    /**
     * Encrypted ciphertext bytes for the longitude.
     */
    val encryptedLongitude: ByteArray,
    /**
     * Nonce bytes used to encrypt the latitude value.
     */
    val latitudeNonce: ByteArray,
    /**
     * Nonce bytes used to encrypt the longitude value.
     */
    val longitudeNonce: ByteArray,
    val horizontalAccuracy: Double?,
    val poiCheckInId: String?,
    val locationUpdatedAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)
