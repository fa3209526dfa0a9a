package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEventAttendee
import com.mineren.evsaren.db.EventAttendee
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms the upstream `Flow<EventAttendee?>` to `Flow<LocalEventAttendee?>`.
 *
 * @property upstream The upstream flow to transform.
 */
public class ObserveEventAttendeeFlow(
    private val upstream: Flow<EventAttendee?>,
) : Flow<LocalEventAttendee?> {
    public override suspend fun collect(collector: FlowCollector<LocalEventAttendee?>) {
        // Each collector gets its own upstream collection and converter, so two collectors never
        // share a wrapper. Conversion runs once per emission.
        upstream.collect(ObserveEventAttendeeCollector(collector))
    }
}
