package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every list is relayed unchanged, and repeated equal lists are not deduplicated here.
 */
private class ObserveEventsCollector<T>(
    private val downstream: FlowCollector<List<LocalEvent>>
) : FlowCollector<List<LocalEvent>> {
    override suspend fun emit(allEvents: List<LocalEvent>) {
        return downstream.emit(value = allEvents)
    }
}
