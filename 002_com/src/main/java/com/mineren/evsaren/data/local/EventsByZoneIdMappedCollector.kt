/*
 * Forwards database event lists downstream as local event lists.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.db.Event
import kotlinx.coroutines.flow.FlowCollector

class EventsByZoneIdMappedCollector(
    private val downstream: FlowCollector<List<LocalEvent>>,
) : FlowCollector<List<Event>> {
    override suspend fun emit(value: List<Event>) {
        // map keeps order and size, so an empty list is emitted as empty.
        downstream.emit(value.map { it.toLocal() })
    }
}
