package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest
import kotlinx.coroutines.flow.FlowCollector

class PointsOfInterestByAuthorIdCollector(
    private val downstream: FlowCollector<List<LocalPointOfInterest>>
): FlowCollector<List<PointOfInterest>> {
    override suspend fun emit(value: List<PointOfInterest>) {
        // Converts every element with toLocal, keeping order; returns only after downstream has
        // handled the list.
        value.map { it.toLocal() }.let { downstream.emit(it) }
    }
}
