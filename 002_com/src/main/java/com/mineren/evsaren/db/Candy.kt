/*
 * Immutable record tying a user, zone and date to a storage path, with optional key and nonce
 * bytes.
 */
package com.mineren.evsaren.db

/**
 * The generated equals and hashCode compare the ByteArray fields by reference, not by content.
 */
data class Candy(
    val id: String,
    val user_id: String,
    val zone_id: String,
    val candy_date: String,
    val storage_path: String,
    val zone_sequence_id: Long,
    val submitted_at: Long,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long,
    val encrypted_content_key: ByteArray?,
    val content_key_nonce: ByteArray?,
    val content_nonce: ByteArray?,
    val hidden_by_user_id: String?
)
