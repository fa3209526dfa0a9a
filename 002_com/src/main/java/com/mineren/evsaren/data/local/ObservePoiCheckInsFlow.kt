/*
 * Exposes a stream of check-in lists as local-entity lists by routing each upstream emission
 * through a mapping collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.db.PoiCheckIn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps the upstream lists of check-ins to local entities.
 */
class ObservePoiCheckInsFlow(
    private val upstream: Flow<List<PoiCheckIn>>
) : Flow<List<LocalPoiCheckIn>> {

    override suspend fun collect(collector: FlowCollector<List<LocalPoiCheckIn>>) {
        // Each collect call starts a fresh upstream collection with its own collector, and lists
        // reach the collector in upstream order, one at a time.
        upstream.collect(
            ObservePoiCheckInsFlowCollector<List<PoiCheckIn>>(
                collector,
            )
        )
    }
}
