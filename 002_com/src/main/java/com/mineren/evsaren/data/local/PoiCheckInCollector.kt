/*
 * Relays each LocalPoiCheckIn, null included, to the wrapped collector as received, and suspends
 * until the downstream emit completes.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

internal class PoiCheckInCollector<T>(
    private val flowCollector: FlowCollector<LocalPoiCheckIn?>,
) : FlowCollector<LocalPoiCheckIn?> {
    override suspend fun emit(value: LocalPoiCheckIn?) = flowCollector.emit(value)
}
