package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.db.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms the upstream `Flow<List<Event>>` to `Flow<List<LocalEvent>>`.
 *
 * @property upstream The upstream flow to transform.
 */
public class ObserveEventsFlow(
    private val upstream: Flow<List<Event>>,
) : Flow<List<LocalEvent>> {
    public override suspend fun collect(collector: FlowCollector<List<LocalEvent>>) {
        // Collection is cold. Each collect runs the upstream again with a new converter and
        // forwards one list per upstream emission.
        upstream.collect(ObserveEventsCollector(collector))
    }
}
