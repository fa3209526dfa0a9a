package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEventAttendee
import com.mineren.evsaren.db.EventAttendee
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms the upstream `Flow<List<EventAttendee>>`
 * to `Flow<List<LocalEventAttendee>>`.
 *
 * @property upstream The upstream flow to transform.
 */
public class ObserveEventAttendeesByEventIdFlow(
    private val upstream: Flow<List<EventAttendee>>,
) : Flow<List<LocalEventAttendee>> {
    public override suspend fun collect(collector: FlowCollector<List<LocalEventAttendee>>) {
        // Each collect call starts a fresh upstream collection. Because every emit suspends until
        // downstream returns, a slow collector also holds back upstream.
        upstream.collect(ObserveEventAttendeesByEventIdCollector(collector))
    }
}
