/*
 * Forwards each list of LocalTimelineEntry straight to the wrapped collector, and any exception
 * the downstream emit throws propagates to the caller.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import kotlinx.coroutines.flow.FlowCollector

internal class LatestTimelineEntriesCollector<T>(
    private val flowCollector: FlowCollector<List<LocalTimelineEntry>>,
) : FlowCollector<List<LocalTimelineEntry>> {
    override suspend fun emit(value: List<LocalTimelineEntry>) = flowCollector.emit(value)
}
