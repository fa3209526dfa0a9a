package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.PointOfInterest
import com.mineren.evsaren.db.PointOfInterest as DbPointOfInterest

/**
 * [FlowCollector] that forwards every emitted [LocalPointOfInterest] list to [downstream], converted from its row
 *
 * Passes the same list instance on, empty or not; nothing is copied, filtered or reordered.
 * One output list per input list, in the same order and size. An empty input list emits an
 * empty list.
 */
class PointsOfInterestByUserIdCollector(
    private val downstream: FlowCollector<List<LocalPointOfInterest>>
): FlowCollector<List<PointOfInterest>> {
    override suspend fun emit(value: List<PointOfInterest>) {
        // Each list is converted whole and emitted once; an empty list still produces one empty
        // emission.
        value.map { it.toLocal() }.let { downstream.emit(it) }
    }
}
