/*
 * Immutable value type for a user's request on a zone and device key, with request and expiry
 * times.
 */
package com.mineren.evsaren.db

data class ZoneKeyRequest(
    val id: String,
    val zone_id: String,
    val user_id: String,
    val device_key_id: String,
    val requested_at: Long,
    val expires_at: Long,
    val deleted_at: Long?,
    val change_id: Long,
    val display_name: String?,
    val is_placeholder: Long,
)
