/*
 * Holds a device's identity and transport keys as raw bytes, with is_placeholder stored as a Long.
 */
package com.mineren.evsaren.db

data class DeviceKey(
    val id: String,
    val user_id: String,
    val device_id: String,
    val device_name: String?,
    val identity_key: ByteArray,
    val transport_key: ByteArray,
    val created_at: Long,
    val last_used_at: Long?,
    val deleted_at: Long?,
    val change_id: Long,
    val is_placeholder: Long
)
