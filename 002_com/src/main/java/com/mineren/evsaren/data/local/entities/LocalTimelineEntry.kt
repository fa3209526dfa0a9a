/*
 * Immutable timeline item record tying an author and a time to a position in a zone's sequence.
 */
package com.mineren.evsaren.data.local.entities

data class LocalTimelineEntry(
    val id: String,
    val zoneId: String,
    val zoneSequenceId: Long,
    val itemType: String,
    val authorId: String,
    val timestamp: Long
)
