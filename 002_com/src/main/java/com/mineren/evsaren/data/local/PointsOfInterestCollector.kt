package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalPointOfInterest] list to [downstream] unchanged
 */
private class PointsOfInterestCollector<T>(
    private val downstream: FlowCollector<List<LocalPointOfInterest>>
) : FlowCollector<List<LocalPointOfInterest>> {
    /**
     * Suspends until downstream handles the list; empty lists pass through and downstream errors
     * propagate.
     */
    override suspend fun emit(value: List<LocalPointOfInterest>) =
        downstream.emit(value)
}
