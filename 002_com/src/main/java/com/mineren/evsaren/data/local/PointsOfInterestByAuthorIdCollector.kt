package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalPointOfInterest] list to [downstream] unchanged
 */
private class PointsOfInterestByAuthorIdCollector<T>(
    private val downstream: FlowCollector<List<LocalPointOfInterest>>
) : FlowCollector<List<LocalPointOfInterest>> {
    /**
     * Stays in the emitter's coroutine, as Flow requires; switching dispatchers here would break
     * context preservation.
     */
    override suspend fun emit(value: List<LocalPointOfInterest>) =
        downstream.emit(value)
}
