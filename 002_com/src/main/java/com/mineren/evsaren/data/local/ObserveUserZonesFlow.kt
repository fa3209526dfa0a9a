/*
 * Wraps an upstream flow of database user zone lists so that collectors receive local user zones,
 * with each emission passing through ObserveUserZonesCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.db.UserZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveUserZonesFlow(
    private val upstream: Flow<List<UserZone>>
) : Flow<List<LocalUserZone>> {
    override suspend fun collect(
        collector: FlowCollector<List<LocalUserZone>>
    ) {
        // Suspends until the upstream flow completes or the caller is cancelled.
        upstream.collect(
            ObserveUserZonesCollector(collector)
        )
    }
}
