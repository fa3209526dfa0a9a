package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.PoiCheckIn

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps each emitted check-in (or null) to its local entity and passes it downstream.
 * @param <T> type of the upstream elements
 */
class ObservePoiCheckInFlowCollector<T>(
    private val downstream: FlowCollector<LocalPoiCheckIn?>
) : FlowCollector<PoiCheckIn?> {

    /**
     * A null check-in is passed on as null rather than skipped, so every upstream emission
     * produces exactly one downstream emission.
     */
    override suspend fun emit(value: PoiCheckIn?) {
        val mappedValue = value?.toLocal()
        downstream.emit(mappedValue)
    }
}
