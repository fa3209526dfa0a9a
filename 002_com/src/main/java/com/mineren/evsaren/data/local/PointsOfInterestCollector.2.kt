package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest
import kotlinx.coroutines.flow.FlowCollector

class PointsOfInterestCollector(
    private val downstream: FlowCollector<List<LocalPointOfInterest>>
): FlowCollector<List<PointOfInterest>> {
    override suspend fun emit(value: List<PointOfInterest>) {
        // Order and size match the source list; an empty list is emitted as an empty list.
        value.map { it.toLocal() }.let { downstream.emit(it) }
    }
}
