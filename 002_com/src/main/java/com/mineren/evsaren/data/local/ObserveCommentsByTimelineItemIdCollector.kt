package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalComment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Comment lists reach downstream unchanged, in whatever order the upstream produced them.
 */
private class ObserveCommentsByTimelineItemIdCollector<T>(
    private val downstream: FlowCollector<List<LocalComment>>
) : FlowCollector<List<LocalComment>> {
    override suspend fun emit(timelineItemId: List<LocalComment>) {
        return downstream.emit(value = timelineItemId)
    }
}
