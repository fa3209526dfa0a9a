package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEvent
import kotlinx.coroutines.flow.FlowCollector

private class ObserveEventCollector<T>(
    private val downstream: FlowCollector<LocalEvent?>
) : FlowCollector<LocalEvent?> {
    /**
     * A null event is passed on, and nothing here waits for a non-null value.
     */
    override suspend fun emit(eventId: LocalEvent?) {
        return downstream.emit(value = eventId)
    }
}
