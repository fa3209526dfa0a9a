/*
 * Exposes timeline view state as a StateFlow, with callbacks for paging, chat, blocking users and
 * reporting content.
 */
package com.mineren.evsaren.features.zone.timeline

import kotlinx.coroutines.flow.StateFlow

interface TimelineComponent {
    val uiState: StateFlow<TimelineViewState>
    fun onLoadMore()
    fun onChatClick(itemId: String)
    fun onBlockUser(authorId: String)
    fun onReportContent(itemId: String)
}
