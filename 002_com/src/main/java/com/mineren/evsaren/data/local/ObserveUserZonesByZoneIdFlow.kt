/*
 * Exposes an upstream flow of database user zone lists as local user zone lists by routing every
 * upstream emission through ObserveUserZonesByZoneIdCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.db.UserZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveUserZonesByZoneIdFlow(
    private val upstream: Flow<List<UserZone>>
) : Flow<List<LocalUserZone>> {
    override suspend fun collect(
        collector: FlowCollector<List<LocalUserZone>>
    ) {
        // Each collect runs a separate upstream collection.
        upstream.collect(
            ObserveUserZonesByZoneIdCollector(collector)
        )
    }
}
