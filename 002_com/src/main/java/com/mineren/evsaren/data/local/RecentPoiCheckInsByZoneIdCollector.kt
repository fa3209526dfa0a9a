package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalPoiCheckIn] list to [downstream] unchanged
 */
private class RecentPoiCheckInsByZoneIdCollector<T>(
    private val downstream: FlowCollector<List<LocalPoiCheckIn>>
) : FlowCollector<List<LocalPoiCheckIn>> {
    /**
     * Check-in lists are forwarded as emitted, empty included; downstream failures or cancellation
     * reach the emitter.
     */
    override suspend fun emit(value: List<LocalPoiCheckIn>) =
        downstream.emit(value)
}
