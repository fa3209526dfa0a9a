/*
 * Relays each list of LocalPoiCheckIn to the wrapped collector as received, keeping its order and
 * size, empty lists included.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

internal class LatestPoiCheckInPerUserByZoneIdCollector<T>(
    private val flowCollector: FlowCollector<List<LocalPoiCheckIn>>,
) : FlowCollector<List<LocalPoiCheckIn>> {
    override suspend fun emit(value: List<LocalPoiCheckIn>) = flowCollector.emit(value)
}
