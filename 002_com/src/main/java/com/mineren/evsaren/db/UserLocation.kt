/*
 * Holds a user's zone location, with latitude and longitude kept as encrypted bytes plus separate
 * nonces.
 */
package com.mineren.evsaren.db

/**
 * Generated equals and hashCode compare the ByteArray fields by reference, not content.
 */
data class UserLocation(
    val id: String,
    val zone_id: String,
    val user_id: String,
    val encrypted_latitude: ByteArray,
    val encrypted_longitude: ByteArray,
    val latitude_nonce: ByteArray,
    val longitude_nonce: ByteArray,
    val horizontal_accuracy: Double?,
    val poi_check_in_id: String?,
    val location_updated_at: Long,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long,
)
