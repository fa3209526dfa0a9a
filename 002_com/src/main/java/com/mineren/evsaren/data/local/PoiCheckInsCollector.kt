/*
 * Hands each list of LocalPoiCheckIn to the wrapped collector as is, so empty lists are forwarded
 * rather than skipped.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

internal class PoiCheckInsCollector<T>(
    private val flowCollector: FlowCollector<List<LocalPoiCheckIn>>,
) : FlowCollector<List<LocalPoiCheckIn>> {
    override suspend fun emit(value: List<LocalPoiCheckIn>) = flowCollector.emit(value)
}
