package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEventAttendee
import kotlinx.coroutines.flow.FlowCollector

/**
 * An exception thrown by downstream propagates back to whoever called emit.
 */
private class ObserveEventAttendeeCollector<T>(
    private val downstream: FlowCollector<LocalEventAttendee?>
) : FlowCollector<LocalEventAttendee?> {
    override suspend fun emit(eventId: LocalEventAttendee?) {
        return downstream.emit(value = eventId)
    }
}
