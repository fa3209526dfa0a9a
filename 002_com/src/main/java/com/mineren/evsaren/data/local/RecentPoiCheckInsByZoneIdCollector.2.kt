package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.PoiCheckIn as DbPoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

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
