/*
 * Records, per user, table and zone, the last change id already synced.
 */
package com.mineren.evsaren.db

data class ZoneChangeSync(
    val user_id: String,
    val table_name: String,
    val zone_id: String,
    val last_synced_change_id: Long
)
