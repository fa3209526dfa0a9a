/*
 * Exposes a flow of one nullable stored zone as a flow of domain zones by wrapping each collector
 * in ZoneCollector.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.domain.models.Zone

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ZoneFlow(
    private val upstream: Flow<LocalZone?>
) : Flow<Zone?> {
    override suspend fun collect(
        collector: FlowCollector<Zone?>
    ) {
        // Suspends until the upstream flow completes or is cancelled.
        upstream.collect(ZoneCollector(collector))
    }
}
