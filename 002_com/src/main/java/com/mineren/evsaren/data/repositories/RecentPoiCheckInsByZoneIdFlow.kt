/*
 * Turns a flow of local check-in rows into domain check-ins; each collect call starts the upstream
 * flow with a fresh RecentPoiCheckInsByZoneIdCollector doing the conversion.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.domain.models.PoiCheckIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecentPoiCheckInsByZoneIdFlow(
    private val upstream: Flow<List<LocalPoiCheckIn>>
) : Flow<List<PoiCheckIn>> {
    override suspend fun collect(collector: FlowCollector<List<PoiCheckIn>>) {
        upstream.collect(RecentPoiCheckInsByZoneIdCollector(collector))
    }
}
