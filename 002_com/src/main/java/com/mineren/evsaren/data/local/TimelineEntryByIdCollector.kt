package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalTimelineEntry] to [downstream] unchanged
 */
private class TimelineEntryByIdCollector<T>(
    private val downstream: FlowCollector<LocalTimelineEntry>
) : FlowCollector<LocalTimelineEntry> {
    /**
     * The entry is forwarded as is; emit completes only after downstream processing completes.
     */
    override suspend fun emit(value: LocalTimelineEntry) =
        downstream.emit(value)
}
