package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.SelectTimelineEntryById

import kotlinx.coroutines.flow.FlowCollector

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
