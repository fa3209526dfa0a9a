package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEvent
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.Event

/**
 * Collects upstream values via [ObserveEventCollector.emit],
 * converts each non-null value to its local entity,
 * and emits it to [downstream].
 *
 * @property downstream The flow collector to emit converted values to.
 *
 * A null event is passed on, and nothing here waits for a non-null value.
 */
class ObserveEventCollector(
    private val downstream: FlowCollector<LocalEvent?>,
) : FlowCollector<Event?> {
    public override suspend fun emit(value: Event?) {
        // A null upstream value is passed on as null, not skipped, so downstream sees every
        // emission, including the absence of an event.
        downstream.emit(value?.toLocal())
    }
}
