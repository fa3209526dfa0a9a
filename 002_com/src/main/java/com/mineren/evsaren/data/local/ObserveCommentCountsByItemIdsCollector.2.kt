package com.mineren.evsaren.data.local

import com.mineren.evsaren.db.TimelineItemCounts

import kotlinx.coroutines.flow.FlowCollector

class ObserveCommentCountsByItemIdsCollector(
    private val downstream: FlowCollector<Map<String, Int>>,
) : FlowCollector<List<TimelineItemCounts>> {
    override suspend fun emit(value: List<TimelineItemCounts>) {
        // LinkedHashMap keeps row order, and a repeated item id keeps its last count. Empty input
        // yields an empty map.
        val destination = LinkedHashMap<String, Int>()
        value.forEach { counts ->
            destination[counts.timeline_item_id] = counts.comment_count.toInt()
        }
        downstream.emit(destination)
    }
}
