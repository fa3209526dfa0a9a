package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalUserLocation] list to [downstream], converted from its row
 */
private class UserLocationsByUserIdCollector<T>(
    private val downstream: FlowCollector<List<LocalUserLocation>>
) : FlowCollector<List<LocalUserLocation>> {
    /**
     * Suspends until downstream consumes the list, so a slow consumer also slows the upstream
     * producer.
     */
    override suspend fun emit(value: List<LocalUserLocation>) =
        downstream.emit(value)
}
