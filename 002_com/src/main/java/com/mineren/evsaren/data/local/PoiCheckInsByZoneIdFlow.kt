/*
 * Exposes database PoiCheckIn lists as LocalPoiCheckIn lists by sending each source emission
 * through a PoiCheckInsByZoneIdCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.db.PoiCheckIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PoiCheckInsByZoneIdFlow(
    private val source: Flow<List<PoiCheckIn>>
): Flow<List<LocalPoiCheckIn>> {
    override suspend fun collect(collector: FlowCollector<List<LocalPoiCheckIn>>) {
        // A new wrapper per collect call keeps concurrent collectors apart, and this suspends
        // until the source ends.
        PoiCheckInsByZoneIdCollector(collector).let { source.collect(it) }
    }
}
