/*
 * Row type for one encrypted zone message, with its nonce, per-zone sequence number, and edit,
 * update and deletion timestamps.
 */
package com.mineren.evsaren.db

data class Message(
    val id: String,
    val zone_id: String,
    val author_id: String,
    val encrypted_content: ByteArray,
    val nonce: ByteArray,
    val zone_sequence_id: Long,
    val sent_at: Long,
    val edited_at: Long?,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long,
)
