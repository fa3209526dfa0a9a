/*
 * Immutable row pairing a user id with a zone id, plus timestamps.
 */
package com.mineren.evsaren.db

data class UserZone(
    val id: String,
    val user_id: String,
    val zone_id: String,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long)
