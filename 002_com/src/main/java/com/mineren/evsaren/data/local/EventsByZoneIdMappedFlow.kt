/*
 * Exposes a flow of database event lists as local event lists, mapping each emission through
 * EventsByZoneIdMappedCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.db.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventsByZoneIdMappedFlow(
    private val upstream: Flow<List<Event>>,
) : Flow<List<LocalEvent>> {
    /**
     * Each collect starts its own upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalEvent>>) =
        upstream.collect(EventsByZoneIdMappedCollector(collector))
}
