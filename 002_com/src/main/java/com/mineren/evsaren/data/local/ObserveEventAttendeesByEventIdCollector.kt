package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEventAttendee
import kotlinx.coroutines.flow.FlowCollector

/**
 * Attendee lists are forwarded one to one, without merging emissions.
 */
private class ObserveEventAttendeesByEventIdCollector<T>(
    private val downstream: FlowCollector<List<LocalEventAttendee>>
) : FlowCollector<List<LocalEventAttendee>> {
    override suspend fun emit(eventId: List<LocalEventAttendee>) {
        return downstream.emit(value = eventId)
    }
}
