package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalUserLocation] list to [downstream], converted from its row
 */
private class UserLocationsCollector<T>(
    private val downstream: FlowCollector<List<LocalUserLocation>>
) : FlowCollector<List<LocalUserLocation>> {
    /**
     * Forwards the same list instance, empty or not; nothing is copied, filtered or reordered
     * here.
     */
    override suspend fun emit(value: List<LocalUserLocation>) =
        downstream.emit(value)
}
