package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest as DbPointOfInterest
import kotlinx.coroutines.flow.FlowCollector

internal class PointsOfInterestByUserIdCollector(
    private val collector: FlowCollector<List<LocalPointOfInterest>>
): FlowCollector<List<DbPointOfInterest>> {
    /**
     * One output list per input list, in the same order and size. An empty input list emits an
     * empty list.
     */
    override suspend fun emit(value: List<DbPointOfInterest>) {
        collector.emit(value.map { it.toLocal() })
    }
}
