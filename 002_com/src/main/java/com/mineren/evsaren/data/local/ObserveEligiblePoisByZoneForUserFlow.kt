package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.db.PointOfInterest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms the upstream flow to `Flow<List<LocalPointOfInterest>>`.
 *
 * @property upstream The upstream flow to transform.
 */
public class ObserveEligiblePoisByZoneForUserFlow(
    private val upstream: Flow<List<PointOfInterest>>,
) : Flow<List<LocalPointOfInterest>> {
    public override suspend fun collect(collector: FlowCollector<List<LocalPointOfInterest>>) {
        // Each collect call wraps the given collector in a new
        // SqlDelightLocalDatabaseObserveEligiblePoisByZoneForUserCollector, so separate collections
        // never share collector state.
        upstream.collect(SqlDelightLocalDatabaseObserveEligiblePoisByZoneForUserCollector(collector))
    }
}
