package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEventAttendee
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.EventAttendee

/**
 * Collects upstream values via [ObserveEventAttendeesByEventIdCollector.emit],
 * converts each element of the list to its local entity,
 * and emits the resulting list to [downstream].
 *
 * @property downstream The flow collector to emit converted values to.
 * Attendee lists are forwarded one to one, without merging emissions.
 */
class ObserveEventAttendeesByEventIdCollector(
    private val downstream: FlowCollector<List<LocalEventAttendee>>,
) : FlowCollector<List<EventAttendee>> {
    public override suspend fun emit(value: List<EventAttendee>) {
        // An empty upstream list is emitted as an empty list, not dropped. Otherwise the output
        // keeps the upstream list's element count and order.
        downstream.emit(
            value.map {
                it.toLocal()
            },
        )
    }
}
