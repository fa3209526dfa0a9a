/*
 * Exposes a nullable database PointOfInterest flow as a nullable LocalPointOfInterest flow by
 * routing each emission through a PointOfInterestCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PointOfInterestFlow(
    private val source: Flow<PointOfInterest?>
): Flow<LocalPointOfInterest?> {
    override suspend fun collect(collector: FlowCollector<LocalPointOfInterest?>) {
        // Every collect call starts its own collection of the source with a new wrapper, so
        // collectors share no state.
        PointOfInterestCollector(collector).let { source.collect(it) }
    }
}
