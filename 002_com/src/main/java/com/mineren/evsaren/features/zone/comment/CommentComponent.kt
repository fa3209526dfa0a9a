/*
 * Describes the comment screen's contract: the UI reads state from a StateFlow, and user actions
 * arrive through the callback methods.
 */
package com.mineren.evsaren.features.zone.comment

import com.mineren.evsaren.features.zone.timeline.TimelineItem
import kotlinx.coroutines.flow.StateFlow

interface CommentComponent {
    val uiState: StateFlow<CommentViewState>

    fun onCommentTextChanged(text: String)

    fun onSubmitComment()

    fun onDismissError()

    fun onBlockUser(authorId: String)

    /**
     * Takes a list, so several comments can be reported in one call.
     */
    fun onReportComment(commentIds: List<String>)

    fun onReportTimelineItem(item: TimelineItem)
}
