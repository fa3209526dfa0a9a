/*
 * Turns a flow of PointOfInterest lists into LocalPointOfInterest lists by letting a
 * PointsOfInterestByAuthorIdCollector receive each source emission.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PointsOfInterestByAuthorIdFlow(
    private val source: Flow<List<PointOfInterest>>
): Flow<List<LocalPointOfInterest>> {
    override suspend fun collect(collector: FlowCollector<List<LocalPointOfInterest>>) {
        // A new wrapper per call keeps collectors apart, and this suspends until the source flow
        // completes or is cancelled.
        PointsOfInterestByAuthorIdCollector(collector).let { source.collect(it) }
    }
}
