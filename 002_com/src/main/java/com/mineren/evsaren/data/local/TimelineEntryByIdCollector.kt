package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.SelectTimelineEntryById

/**
 * [FlowCollector] that forwards every emitted [LocalTimelineEntry] to [downstream], converted from its row
 *
 * The entry is forwarded as is; emit completes only after downstream processing completes.
 */
class TimelineEntryByIdCollector<T : Any?>(
    private val downstream: FlowCollector<LocalTimelineEntry?>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Cast to a nullable type, so null passes through and is emitted as null; any other type
        // throws.
        val rawStatuses = value as SelectTimelineEntryById?
        val local = rawStatuses?.let(SelectTimelineEntryById::toLocal)
        downstream.emit(local)
    }
}
