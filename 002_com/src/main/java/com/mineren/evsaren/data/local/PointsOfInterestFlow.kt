/*
 * Maps a flow of database PointOfInterest lists into LocalPointOfInterest lists, with a
 * PointsOfInterestCollector handling every source emission.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PointsOfInterestFlow(
    private val source: Flow<List<PointOfInterest>>
): Flow<List<LocalPointOfInterest>> {
    override suspend fun collect(collector: FlowCollector<List<LocalPointOfInterest>>) {
        // Each collect call creates its own wrapper and a fresh source collection, which suspends
        // until that source completes.
        PointsOfInterestCollector(collector).let { source.collect(it) }
    }
}
