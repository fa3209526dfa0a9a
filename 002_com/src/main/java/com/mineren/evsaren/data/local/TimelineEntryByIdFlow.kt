/*
 * Exposes an untyped upstream flow as a flow of a single, possibly null, LocalTimelineEntry.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalTimelineEntry

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimelineEntryByIdFlow(
    private val upstream: Flow<Any?>,
) : Flow<LocalTimelineEntry?> {
    override suspend fun collect(collector: FlowCollector<LocalTimelineEntry?>) {
        // Nothing is buffered here: each upstream value goes straight to the wrapping collector in
        // the caller's coroutine.
        upstream.collect(TimelineEntryByIdCollector(collector))
    }
}
