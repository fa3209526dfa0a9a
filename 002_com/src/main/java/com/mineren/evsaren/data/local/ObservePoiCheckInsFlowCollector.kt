package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.PoiCheckIn

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps each emitted list of check-ins to local entities and passes it downstream.
 * @param <T> type of the upstream elements
 */
class ObservePoiCheckInsFlowCollector<T>(
    private val downstream: FlowCollector<List<LocalPoiCheckIn>>
) : FlowCollector<List<PoiCheckIn>> {

    /**
     * An empty list is still emitted, as an empty list. Order and count are kept: three rows give
     * three entities.
     */
    override suspend fun emit(value: List<PoiCheckIn>) {
        val mappedPairs: List<LocalPoiCheckIn> = value.map { poiCheckIn: PoiCheckIn ->
            poiCheckIn.toLocal()
        }
        downstream.emit(mappedPairs)
    }
}
