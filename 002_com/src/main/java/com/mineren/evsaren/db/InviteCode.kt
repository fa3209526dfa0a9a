/*
 * Row type for one zone invite code, stored as ciphertext plus nonce, with an optional previous
 * code, hashes and timestamps.
 */
package com.mineren.evsaren.db

data class InviteCode(
    val id: String,
    val zone_id: String,
    val encrypted_code: ByteArray,
    val encrypted_code_nonce: ByteArray,
    val encrypted_prev_code: ByteArray?,
    val encrypted_prev_code_nonce: ByteArray?,
    val code_hash: String,
    val prev_code_hash: String?,
    val expires_at: Long,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long,
)
