/*
 * Holds one note record with zone, author, timestamps and change_id, its content kept only as
 * encrypted bytes plus nonce.
 */
package com.mineren.evsaren.db

/**
 * The v2 content and nonce may be null.
 */
data class Note (
    val id: String,
    val zone_id: String,
    val author_id: String,
    val note_date: String,
    val encrypted_content: ByteArray,
    val nonce: ByteArray,
    val zone_sequence_id: Long,
    val submitted_at: Long,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long,
    val encrypted_content_v2: ByteArray?,
    val nonce_v2: ByteArray?,
    val hidden_by_user_id: String?
)
