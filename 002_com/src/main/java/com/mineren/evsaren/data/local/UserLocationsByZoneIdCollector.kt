package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalUserLocation] list to [downstream], converted from its row
 */
private class UserLocationsByZoneIdCollector<T>(
    private val downstream: FlowCollector<List<LocalUserLocation>>
) : FlowCollector<List<LocalUserLocation>> {
    /**
     * Exceptions and cancellation from downstream propagate to the emitter; lists, including empty
     * ones, pass unchanged.
     */
    override suspend fun emit(value: List<LocalUserLocation>) =
        downstream.emit(value)
}
