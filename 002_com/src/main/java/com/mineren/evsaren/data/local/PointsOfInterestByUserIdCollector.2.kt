package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest
import kotlinx.coroutines.flow.FlowCollector

class PointsOfInterestByUserIdCollector(
    private val downstream: FlowCollector<List<LocalPointOfInterest>>
): FlowCollector<List<PointOfInterest>> {
    override suspend fun emit(value: List<PointOfInterest>) {
        // Each list is converted whole and emitted once; an empty list still produces one empty
        // emission.
        value.map { it.toLocal() }.let { downstream.emit(it) }
    }
}
