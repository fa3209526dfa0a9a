package com.mineren.evsaren.db

/** Calendar event within a zone. */
data class Event(
    val id: String,
    val zone_id: String,
    val creator_id: String,
    /** When non-null, the event is anchored at this POI. */
    val poi_id: String?,
    val encrypted_title: ByteArray,
    val title_nonce: ByteArray,
    val encrypted_description: ByteArray?,
    val description_nonce: ByteArray?,
    val encrypted_latitude: ByteArray?,
    val encrypted_longitude: ByteArray?,
    val latitude_nonce: ByteArray?,
    val longitude_nonce: ByteArray?,
    val starts_at: Long?,
    val auto_end_at: Long?,
    val quorum_threshold: Long?,
    val quorum_deadline: Long?,
    val max_attendees: Long?,
    val status: String,
    val confirmed_at: Long?,
    val ended_at: Long?,
    val cancelled_at: Long?,
    val zone_sequence_id: Long,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long,
    val hidden_by_user_id: String?,
)
