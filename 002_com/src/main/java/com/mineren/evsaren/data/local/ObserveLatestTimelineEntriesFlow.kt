/*
 * Converts each list of SelectLatestTimelineEntriesByZoneId rows from the wrapped flow into
 * LocalTimelineEntry values with toLocal, giving one output list per upstream emission.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.SelectLatestTimelineEntriesByZoneId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveLatestTimelineEntriesFlow(
    private val upstream: Flow<List<SelectLatestTimelineEntriesByZoneId>>,
) : Flow<List<LocalTimelineEntry>> {

    override suspend fun collect(collector: FlowCollector<List<LocalTimelineEntry>>) {
        // Runs in the collector's coroutine and suspends until upstream completes or the
        // collection is cancelled.
        upstream.collect { entries ->
            collector.emit(entries.map { it.toLocal() })
        }
    }

}
