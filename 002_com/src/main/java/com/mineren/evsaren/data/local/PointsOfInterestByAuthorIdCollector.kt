package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.PointOfInterest

/**
 * [FlowCollector] that forwards every emitted [LocalPointOfInterest] list to [downstream], converted from its row
 *
 * Stays in the emitter's coroutine, as Flow requires; switching dispatchers here would break
 * context preservation.
 */
class PointsOfInterestByAuthorIdCollector(
    private val downstream: FlowCollector<List<LocalPointOfInterest>>
): FlowCollector<List<PointOfInterest>> {
    override suspend fun emit(value: List<PointOfInterest>) {
        // Converts every element with toLocal, keeping order; returns only after downstream has
        // handled the list.
        value.map { it.toLocal() }.let { downstream.emit(it) }
    }
}
