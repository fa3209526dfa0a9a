package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.db.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms the upstream `Flow<Event?>` to `Flow<LocalEvent?>`.
 *
 * @property upstream The upstream flow to transform.
 */
public class ObserveEventFlow(
    private val upstream: Flow<Event?>,
) : Flow<LocalEvent?> {
    public override suspend fun collect(collector: FlowCollector<LocalEvent?>) {
        // Nothing runs until collect is called, and each call collects upstream again. Upstream
        // waits while downstream handles each value.
        upstream.collect(ObserveEventCollector(collector))
    }
}
