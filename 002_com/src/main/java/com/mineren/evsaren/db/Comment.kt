/*
 * Holds one comment row, its body kept only as encrypted bytes with a nonce.
 */
package com.mineren.evsaren.db

/**
 * Only deleted_at and hidden_by_user_id may be null.
 */
data class Comment(
    val id: String,
    val zone_id: String,
    val timeline_item_id: String,
    val author_id: String,
    val encrypted_content: ByteArray,
    val nonce: ByteArray,
    val zone_sequence_id: Long,
    val sent_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long,
    val hidden_by_user_id: String?
)
