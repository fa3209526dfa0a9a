/*
 * Immutable per-zone user location whose coordinates and nonces are byte arrays; accuracy,
 * check-in id and deletedAt may be null.
 */
package com.mineren.evsaren.data.local.entities

data class LocalUserLocation(
    val id: String,
    val zoneId: String,
    val userId: String,
    val encryptedLatitude: ByteArray,
    val encryptedLongitude: ByteArray,
    val latitudeNonce: ByteArray,
    val longitudeNonce: ByteArray,
    val horizontalAccuracy: Double?,
    val poiCheckInId: String?,
    val locationUpdatedAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long?,
    val changeId: Long
)
