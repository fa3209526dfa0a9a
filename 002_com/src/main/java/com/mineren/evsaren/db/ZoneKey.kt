/*
 * Immutable value type holding wrapped key bytes for one zone, device key and key version.
 */
package com.mineren.evsaren.db

/**
 * The generated equals and hashCode compare wrapped_key by array reference, not by its contents.
 */
data class ZoneKey(
    val id: String,
    val zone_id: String,
    val device_key_id: String,
    val key_version: Long,
    val wrapped_key: ByteArray,
    val wrapped_by_device_id: String,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long,
)
