/*
 * Wraps a flow of stored zone lists as a flow of domain zone lists, converting on each collection.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.Zone
import com.mineren.evsaren.data.local.entities.LocalZone

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentZonesFlow(
    private val upstream: Flow<List<LocalZone>>
) : Flow<List<Zone>> {
    override suspend fun collect(
        collector: FlowCollector<List<Zone>>
    ) {
        // Each call to collect starts a new collection of the upstream flow.
        upstream.collect(
            CurrentZonesCollector(collector)
        )
    }
}
