package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.PoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each list, empty included, converted to the wrapped collector without reordering entries.
 */
internal class PoiCheckInsByZoneIdCollector(
    private val flowCollector: FlowCollector<List<LocalPoiCheckIn>>,
) : FlowCollector<List<PoiCheckIn>> {
    override suspend fun emit(value: List<PoiCheckIn>) = flowCollector.emit(value.map { it.toLocal() })
}
