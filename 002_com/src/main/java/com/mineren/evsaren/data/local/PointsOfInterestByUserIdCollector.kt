package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalPointOfInterest] list to [downstream] unchanged
 */
private class PointsOfInterestByUserIdCollector<T>(
    private val downstream: FlowCollector<List<LocalPointOfInterest>>
) : FlowCollector<List<LocalPointOfInterest>> {
    /**
     * Passes the same list instance on, empty or not; nothing is copied, filtered or reordered.
     */
    override suspend fun emit(value: List<LocalPointOfInterest>) =
        downstream.emit(value)
}
