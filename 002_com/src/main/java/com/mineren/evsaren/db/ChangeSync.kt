/*
 * Immutable record holding a user id, a table name and the last synced change id.
 */
package com.mineren.evsaren.db

data class ChangeSync(
    val user_id: String,
    val table_name: String,
    val last_synced_change_id: Long
)
