package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.domain.models.PoiCheckIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] implementation that transforms the upstream data flow of POI check-ins.
 *
 * This class emits a domain model representation of the latest point-of-interest (POI) check-in
 * for a specific user and zone. It collects from an upstream [Flow] of local data models and
 * emits the domain model, handling null cases appropriately.
 *
 * @property upstream The [Flow] of local POI check-in data.
 */
class LatestPoiCheckInByUserAndZoneFlow(private val upstream: Flow<LocalPoiCheckIn?>) :
    Flow<PoiCheckIn?> {

    /**
     * Collects values from the upstream flow, transforming them before emitting.
     *
     * @param collector The [FlowCollector] that receives the transformed values.
     */
    override suspend fun collect(collector: FlowCollector<PoiCheckIn?>) {
        // Each call to collect starts a new upstream collection with its own wrapper collector, so
        // no state is shared between collectors. It suspends until upstream completes, and
        // upstream exceptions reach the caller.
        upstream.collect(LatestPoiCheckInByUserAndZoneCollector(collector))
    }
}
