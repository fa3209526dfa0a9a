/*
 * Holds one looked-up timeline entry row with its zone position, item type, author and time.
 */
package com.mineren.evsaren.db

data class SelectTimelineEntryById (
    val id: String,
    val zone_id: String,
    val zone_sequence_id: Long,
    val item_type: String,
    val author_id: String,
    val timestamp: Long
)
