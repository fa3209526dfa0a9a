package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.PointOfInterest as DbPointOfInterest

/**
 * [FlowCollector] that forwards every emitted [LocalPointOfInterest] list to [downstream], converted from its row
 *
 * Slow downstream handling suspends the upstream producer here, since emit returns only after
 * downstream does.
 */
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
