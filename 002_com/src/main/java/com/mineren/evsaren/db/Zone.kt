/*
 * Holds one zone row as immutable values, with a nullable deletion time and a change id.
 */
package com.mineren.evsaren.db

data class Zone(
    val id: String,
    val name: String,
    val owner_id: String,
    val description: String?,
    val created_at: Long,
    val updated_at: Long,
    val deleted_at: Long?,
    val change_id: Long,
    val is_placeholder: Long
    ) {
}
