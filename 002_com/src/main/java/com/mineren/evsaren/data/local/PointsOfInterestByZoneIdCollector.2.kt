package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest as DbPointOfInterest
import kotlinx.coroutines.flow.FlowCollector

internal class PointsOfInterestByZoneIdCollector(
    private val collector: FlowCollector<List<LocalPointOfInterest>>,
): FlowCollector<List<DbPointOfInterest>> {

    /**
     * Converts the whole list before emitting. If toLocal throws for any element, the exception
     * ends collection and no partial list is sent.
     */
    override suspend fun emit(value: List<DbPointOfInterest>) {
        collector.emit(value.map { it.toLocal() })
    }
}
