/*
 * Plain value holder for one timeline item; equality compares all six fields.
 */
package com.mineren.evsaren.domain.models

data class TimelineEntry(
    val id: String,
    val zoneId: String,
    val zoneSequenceId: Long,
    val itemType: TimelineItemType,
    val authorId: String,
    val timestamp: Long
)
