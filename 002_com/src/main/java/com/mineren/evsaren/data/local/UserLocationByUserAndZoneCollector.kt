package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalUserLocation] to [downstream], converted from its row
 */
private class UserLocationByUserAndZoneCollector<T>(
    private val downstream: FlowCollector<LocalUserLocation>
) : FlowCollector<LocalUserLocation> {
    /**
     * Called in the emitter's coroutine, so Flow's context preservation rule is kept intact.
     */
    override suspend fun emit(value: LocalUserLocation) =
        downstream.emit(value)
}
