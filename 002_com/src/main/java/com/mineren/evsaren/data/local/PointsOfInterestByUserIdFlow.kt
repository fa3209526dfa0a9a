/*
 * Exposes database point-of-interest lists as local point-of-interest lists by handing each
 * upstream emission to PointsOfInterestByUserIdCollector, which wraps the downstream collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest as DbPointOfInterest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PointsOfInterestByUserIdFlow(
    private val upstream: Flow<List<DbPointOfInterest>>
): Flow<List<LocalPointOfInterest>> {
    override suspend fun collect(
        collector: FlowCollector<List<LocalPointOfInterest>>
    ) {
        // Each collect call subscribes to upstream anew with its own wrapper instance.
        upstream.collect(
            PointsOfInterestByUserIdCollector(collector)
        )
    }
}
