/*
 * Adapts an upstream flow of Candy lists into a flow of LocalCandy lists by sending each
 * collection through ObserveCandiesByZoneIdCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.db.Candy

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveCandiesByZoneIdFlow(
    private val upstream: Flow<List<Candy>>,
) : Flow<List<LocalCandy>> {
    /**
     * Each call collects the upstream flow again, and no state is shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalCandy>>) =
        upstream.collect(ObserveCandiesByZoneIdCollector(collector))
}
