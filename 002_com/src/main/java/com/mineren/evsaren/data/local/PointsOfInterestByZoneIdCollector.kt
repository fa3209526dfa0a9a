package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalPointOfInterest] list to [downstream] unchanged
 */
private class PointsOfInterestByZoneIdCollector<T>(
    private val downstream: FlowCollector<List<LocalPointOfInterest>>
) : FlowCollector<List<LocalPointOfInterest>> {
    /**
     * Slow downstream handling suspends the upstream producer here, since emit returns only after
     * downstream does.
     */
    override suspend fun emit(value: List<LocalPointOfInterest>) =
        downstream.emit(value)
}
