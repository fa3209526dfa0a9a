/*
 * Turns a stream of nullable check-ins into a stream of local entities by wrapping each downstream
 * collector in a mapping collector, so nothing runs until the flow is collected.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.db.PoiCheckIn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps the upstream check-in to its local entity.
 */
class ObservePoiCheckInFlow(
    private val upstream: Flow<PoiCheckIn?>
) : Flow<LocalPoiCheckIn?> {

    override suspend fun collect(collector: FlowCollector<LocalPoiCheckIn?>) {
        // A null emission reaches the collector as null rather than being dropped.
        upstream.collect(
            ObservePoiCheckInFlowCollector<PoiCheckIn?>(
                collector,
            )
        )
    }
}
