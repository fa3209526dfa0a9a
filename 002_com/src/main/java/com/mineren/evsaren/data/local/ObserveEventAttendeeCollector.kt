package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEventAttendee
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.EventAttendee

/**
 * Collects upstream values via [ObserveEventAttendeeCollector.emit],
 * converts each non-null value to its local entity,
 * and emits it to [downstream].
 *
 * @property downstream The flow collector to emit converted values to.
 * An exception thrown by downstream propagates back to whoever called emit.
 */
class ObserveEventAttendeeCollector(
    private val downstream: FlowCollector<LocalEventAttendee?>,
) : FlowCollector<EventAttendee?> {
    public override suspend fun emit(value: EventAttendee?) {
        // A null attendee is forwarded as null rather than dropped, so every upstream emission
        // reaches downstream one-to-one, in the same order.
        downstream.emit(value?.toLocal())
    }
}
