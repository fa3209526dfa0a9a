/*
 * Exposes database point-of-interest lists as local ones by passing each upstream emission to
 * PointsOfInterestByZoneIdCollector, which wraps the downstream collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest as DbPointOfInterest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PointsOfInterestByZoneIdFlow(
    private val upstream: Flow<List<DbPointOfInterest>>
) : Flow<List<LocalPointOfInterest>> {

    override suspend fun collect(
        collector: FlowCollector<List<LocalPointOfInterest>>
    ) {
        // Every collect call subscribes upstream afresh with a new wrapper instance.
        upstream.collect(
            PointsOfInterestByZoneIdCollector(collector)
        )
    }
}
