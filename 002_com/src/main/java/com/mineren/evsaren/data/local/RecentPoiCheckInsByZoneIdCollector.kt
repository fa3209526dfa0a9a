package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.PoiCheckIn as DbPoiCheckIn

/**
 * [FlowCollector] that forwards every emitted [LocalPoiCheckIn] list to [downstream], converted from its row
 *
 * Check-in lists are forwarded as emitted, empty included; downstream failures or cancellation
 * reach the emitter.
 */
internal class RecentPoiCheckInsByZoneIdCollector(
    private val collector: FlowCollector<List<LocalPoiCheckIn>>
): FlowCollector<List<DbPoiCheckIn>> {
    /**
     * Order and length are kept. An empty upstream list is emitted as an empty list.
     */
    override suspend fun emit(value: List<DbPoiCheckIn>) {
        collector.emit(value.map { it.toLocal() })
    }
}
