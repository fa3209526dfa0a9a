package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.PointOfInterest

/**
 * [FlowCollector] that forwards every emitted [LocalPointOfInterest] list to [downstream], converted from its row
 *
 * Suspends until downstream handles the list; empty lists pass through and downstream errors
 * propagate.
 */
class PointsOfInterestCollector(
    private val downstream: FlowCollector<List<LocalPointOfInterest>>
): FlowCollector<List<PointOfInterest>> {
    override suspend fun emit(value: List<PointOfInterest>) {
        // Order and size match the source list; an empty list is emitted as an empty list.
        value.map { it.toLocal() }.let { downstream.emit(it) }
    }
}
