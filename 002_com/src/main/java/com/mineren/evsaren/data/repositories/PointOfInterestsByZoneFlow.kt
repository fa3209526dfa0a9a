package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.PointOfInterest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps the observed upstream flow of a zone into lists of points of interest. */
class PointOfInterestsByZoneFlow(
    private val flow: Flow<List<PointOfInterest>>,
) : Flow<List<PointOfInterest>> {
    /**
     * Every collect call starts a fresh collection of the upstream flow, whose lists are passed on
     * as they come.
     */
    override suspend fun collect(collector: FlowCollector<List<PointOfInterest>>) {
        flow.collect(collector)
    }
}
