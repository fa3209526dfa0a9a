package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEvent
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.Event

/**
 * Collects upstream values via [ObserveEventsCollector.emit],
 * converts each element of the list to its local entity,
 * and emits the resulting list to [downstream].
 *
 * @property downstream The flow collector to emit converted values to.
 * Every list is relayed unchanged, and repeated equal lists are not deduplicated here.
 */
class ObserveEventsCollector(
    private val downstream: FlowCollector<List<LocalEvent>>,
) : FlowCollector<List<Event>> {
    public override suspend fun emit(value: List<Event>) {
        // An empty list still produces an emission. Each upstream list becomes a new list of the
        // same size and order, converted element by element.
        downstream.emit(
            value.map {
                it.toLocal()
            },
        )
    }
}
