/*
 * Holds one status row, with its content stored as encrypted bytes beside a nonce, plus sequence
 * ids and timestamps.
 */
package com.mineren.evsaren.db

data class Status (
    val id: String,
    val zone_id: String,
    val author_id: String,
    val encrypted_content: ByteArray,
    val nonce: ByteArray,
    val status_sequence_id: Long,
    val zone_sequence_id: Long,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long
)
