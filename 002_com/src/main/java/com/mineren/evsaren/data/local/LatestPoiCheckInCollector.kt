/*
 * Adapts a LocalPoiCheckIn collector to receive PoiCheckIn rows, converting each emitted value
 * with the toLocal imported from the mappers package.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.PoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

internal class LatestPoiCheckInCollector(
    private val downstream: FlowCollector<LocalPoiCheckIn?>,
) : FlowCollector<PoiCheckIn?> {
    override suspend fun emit(value: PoiCheckIn?) {
        // A null row reaches downstream as null, skipping conversion.
        downstream.emit(value?.toLocal())
    }
}
