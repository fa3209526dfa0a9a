/*
 * Immutable comment view state holding the timeline item, comments, draft text, error, current
 * time, blocking flag and user id; defaults give an empty state.
 */
package com.mineren.evsaren.features.zone.comment

import com.mineren.evsaren.features.zone.timeline.TimelineItem

data class CommentViewState(
    val timelineItem: TimelineItem? = null,
    val comments: List<UIComment> = emptyList(),
    val commentText: String = "",
    val error: String? = null,
    val currentTimeMillis: Long = 0,
    val blockingEnabled: Boolean = false,
    val currentUserId: String? = null,
)
