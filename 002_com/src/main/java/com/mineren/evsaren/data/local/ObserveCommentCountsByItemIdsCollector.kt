/*
 * Folds each list of per-item count rows into a map from timeline item id to comment count and
 * emits it downstream.
 */
package com.mineren.evsaren.data.local

import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.TimelineItemCounts

class ObserveCommentCountsByItemIdsCollector(
    private val downstream: FlowCollector<Map<String, Int>>,
) : FlowCollector<List<TimelineItemCounts>> {
    override suspend fun emit(value: List<TimelineItemCounts>) {
        // A fresh LinkedHashMap for each emission keeps row order, and an empty list emits an
        // empty map.
        val destination = LinkedHashMap<String, Int>()
        // Rows (a,3), (b,1), (a,5) give {a=5, b=1}: a repeated id keeps its first position but
        // takes the last count.
        value.forEach { counts ->
            destination[counts.timeline_item_id] = counts.comment_count.toInt()
        }
        downstream.emit(destination)
    }
}
