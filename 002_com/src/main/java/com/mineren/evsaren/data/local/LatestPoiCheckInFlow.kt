package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.db.PoiCheckIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] wrapper that maps the DB-backed flow of nullable [PoiCheckIn] rows into nullable
 * [LocalPoiCheckIn].
 *
 * `null` rows propagate unchanged (a `null` means "no check-in yet").
 */
internal class LatestPoiCheckInFlow(
    private val source: Flow<PoiCheckIn?>,
) : Flow<LocalPoiCheckIn?> {
    override suspend fun collect(collector: FlowCollector<LocalPoiCheckIn?>) {
        // Source is subscribed once per collect call; an exception thrown while mapping ends that
        // collection.
        source.collect(LatestPoiCheckInCollector(collector))
    }
}
