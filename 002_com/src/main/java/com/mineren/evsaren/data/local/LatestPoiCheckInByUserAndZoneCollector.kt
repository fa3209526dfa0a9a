/*
 * Forwards each LocalPoiCheckIn, null included, unchanged to the wrapped collector, emitting the
 * same object rather than a converted one.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

internal class LatestPoiCheckInByUserAndZoneCollector<T>(
    private val flowCollector: FlowCollector<LocalPoiCheckIn?>,
) : FlowCollector<LocalPoiCheckIn?> {
    override suspend fun emit(value: LocalPoiCheckIn?) = flowCollector.emit(value)
}
