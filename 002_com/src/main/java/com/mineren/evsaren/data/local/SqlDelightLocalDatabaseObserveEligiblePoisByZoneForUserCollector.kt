/*
 * Converts each emitted list of PointOfInterest rows into LocalPointOfInterest values and forwards
 * the new list downstream.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest
import kotlinx.coroutines.flow.FlowCollector

class SqlDelightLocalDatabaseObserveEligiblePoisByZoneForUserCollector(
    private val collector: FlowCollector<List<LocalPointOfInterest>>,
) : FlowCollector<List<PointOfInterest>> {

    override suspend fun emit(value: List<PointOfInterest>) {
        // Each element is converted one by one in the same order, so three rows in yield three
        // mapped values out.
        val mapped = value.map { it.toLocal() }
        collector.emit(mapped)
    }
}
