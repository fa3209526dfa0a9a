package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each list, empty included, through to the wrapped collector without reordering entries.
 */
internal class PoiCheckInsByZoneIdCollector<T>(
    private val flowCollector: FlowCollector<List<LocalPoiCheckIn>>,
) : FlowCollector<List<LocalPoiCheckIn>> {
    override suspend fun emit(value: List<LocalPoiCheckIn>) = flowCollector.emit(value)
}
