/*
 * Exposes emissions of TimelineItemCounts lists as String-to-Int maps by collecting the upstream
 * flow through ObserveCommentCountsByItemIdsCollector, which receives the downstream collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.db.TimelineItemCounts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveCommentCountsByItemIdsFlow(
    private val upstream: Flow<List<TimelineItemCounts>>,
) : Flow<Map<String, Int>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Int>>) {
        upstream.collect(ObserveCommentCountsByItemIdsCollector(collector))
    }
}
