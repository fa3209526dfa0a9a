/*
 * Holds the comment count for one timeline item within a zone.
 */
package com.mineren.evsaren.db

data class TimelineItemCounts (
    val timeline_item_id: String,
    val zone_id: String,
    val comment_count: Long
)
