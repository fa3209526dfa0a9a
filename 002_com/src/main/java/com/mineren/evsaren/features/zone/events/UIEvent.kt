package com.mineren.evsaren.features.zone.events

import com.mineren.evsaren.domain.models.EventStatus

/**
 * Display model for one event. All times are epoch milliseconds. [createdAt] is non-null, so
 * [sortKey] always has a value, and events without a start time are ordered by creation.
 */
data class UIEvent(
    val id: String,
    val title: String,
    val description: String?,
    val status: EventStatus,
    val poiId: String?,
    /** Start time (epoch ms), or `null` if none is set. */
    val startsAt: Long?,
    /** Auto-end time (epoch ms), or `null` if none is set. */
    val autoEndAt: Long?,
    /** Quorum deadline (epoch ms), or `null` if none is set. */
    val quorumDeadline: Long?,
    val createdAt: Long,
    /** Minimum attendees for the quorum, or `null` if none is set. */
    val quorumThreshold: Long?,
    /** Cap on attendees, or `null` if none is set. */
    val maxAttendees: Long?,
    val creatorDisplayName: String,
    /** Number of replies in this event's thread. */
    val replyCount: Int,
    val isCreator: Boolean,
) {
    /**
     * The instant used to order this event: [startsAt] when set, otherwise [createdAt].
     */
    val sortKey: Long
        get() = startsAt ?: createdAt
}
