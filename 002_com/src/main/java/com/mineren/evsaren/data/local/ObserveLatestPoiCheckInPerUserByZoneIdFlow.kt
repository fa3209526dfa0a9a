/*
 * Turns each list of PoiCheckIn rows emitted by the wrapped flow into a list of LocalPoiCheckIn,
 * keeping the order and size of the rows.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.PoiCheckIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveLatestPoiCheckInPerUserByZoneIdFlow(
    private val upstream: Flow<List<PoiCheckIn>>,
) : Flow<List<LocalPoiCheckIn>> {

    override suspend fun collect(collector: FlowCollector<List<LocalPoiCheckIn>>) {
        // Collection of upstream starts here, once per collector; an empty upstream list is
        // emitted as an empty list.
        upstream.collect { checkIns ->
            collector.emit(checkIns.map { it.toLocal() })
        }
    }

}
