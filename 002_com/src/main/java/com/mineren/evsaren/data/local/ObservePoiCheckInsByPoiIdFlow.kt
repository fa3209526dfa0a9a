/*
 * Turns a stream of check-in lists into a stream of local-entity lists, mapping every element of
 * each list before passing the whole list on.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.db.PoiCheckIn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps the upstream lists of check-ins to local entities.
 */
class ObservePoiCheckInsByPoiIdFlow(
    private val upstream: Flow<List<PoiCheckIn>>
) : Flow<List<LocalPoiCheckIn>> {

    override suspend fun collect(collector: FlowCollector<List<LocalPoiCheckIn>>) {
        // An empty upstream list is emitted downstream as an empty list, not skipped.
        upstream.collect(
            ObservePoiCheckInsByPoiIdFlowCollector<List<PoiCheckIn>>(
                collector,
            )
        )
    }
}
