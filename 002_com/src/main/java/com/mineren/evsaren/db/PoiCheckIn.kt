/*
 * Records one user's check-in at a poi within a zone, with sequence and change ids plus
 * timestamps.
 */
package com.mineren.evsaren.db

data class PoiCheckIn(
    val id: String,
    val zone_id: String,
    val poi_id: String,
    val user_id: String,
    val zone_sequence_id: Long,
    val checked_in_at: Long,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val exited_at: Long?,
    val change_id: Long,
    val hidden_by_user_id: String?
)
