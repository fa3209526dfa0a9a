package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.domain.models.PoiCheckIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] implementation that transforms the upstream data flow of POI check-ins.
 *
 * This class emits domain model representations of the latest point-of-interest (POI) check-ins
 * per user in a zone. It collects from an upstream [Flow] of lists of local data models and
 * emits lists of domain models.
 *
 * @property upstream The [Flow] of local POI check-in lists.
 */
class LatestPoiCheckInPerUserByZoneIdFlow(private val upstream: Flow<List<LocalPoiCheckIn>>) :
    Flow<List<PoiCheckIn>> {

    /**
     * Collects values from the upstream flow, transforming them before emitting.
     *
     * @param collector The [FlowCollector] that receives the transformed values.
     */
    override suspend fun collect(collector: FlowCollector<List<PoiCheckIn>>) {
        // Each collect call starts a fresh upstream collection with a new wrapper collector. It
        // returns only when upstream completes, and upstream exceptions propagate to the caller
        // unchanged.
        upstream.collect(LatestPoiCheckInPerUserByZoneIdCollector(collector))

    }
}
