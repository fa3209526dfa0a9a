package com.mineren.evsaren.domain.models

/**
 * Pure domain model representing a decrypted user location.
 */
data class DecryptedUserLocation(
    val id: String,
    val zoneId: String,
    val userId: String,
    val latitude: Double,
    val longitude: Double,
    val horizontalAccuracy: Double?,
    val poiCheckInId: String?,
    val locationUpdatedAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?
)
