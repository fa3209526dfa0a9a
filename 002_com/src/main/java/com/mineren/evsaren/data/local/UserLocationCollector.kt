package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalUserLocation] to [downstream], converted from its row
 */
private class UserLocationCollector<T>(
    private val downstream: FlowCollector<LocalUserLocation>
) : FlowCollector<LocalUserLocation> {
    /**
     * The location is passed on unchanged; emit suspends until downstream finishes, giving natural
     * backpressure.
     */
    override suspend fun emit(value: LocalUserLocation) =
        downstream.emit(value)
}
