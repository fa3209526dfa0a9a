/*
 * Pairs a zone id with the last change_id synced for it.
 */
package com.mineren.evsaren.db

data class ObserveZoneChangeSyncs(
    val zone_id: String,
    val last_synced_change_id: Long
)
