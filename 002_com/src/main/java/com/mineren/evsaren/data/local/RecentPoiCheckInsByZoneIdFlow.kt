package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.PoiCheckIn as DbPoiCheckIn

/**
 * Cold flow of [LocalPoiCheckIn] from [DbPoiCheckIn].
 *
 * @param upstream A flow of lists of [DbPoiCheckIn].
 */
internal class RecentPoiCheckInsByZoneIdFlow(
    private val upstream: Flow<List<DbPoiCheckIn>>
): Flow<List<LocalPoiCheckIn>> {
    /**
     * Every collect starts a fresh upstream collection. Emissions pass through one-to-one, so
     * conversion runs once per upstream list.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalPoiCheckIn>>) {
        upstream.collect(RecentPoiCheckInsByZoneIdCollector(collector))
    }
}
