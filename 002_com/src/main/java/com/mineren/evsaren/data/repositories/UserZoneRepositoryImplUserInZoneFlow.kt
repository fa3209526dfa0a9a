/*
 * Exposes a flow of stored user-zone lists as a cold Boolean flow: each collect call subscribes to
 * the source again through a new membership collector.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserZoneRepositoryImplUserInZoneFlow(
    private val source: Flow<List<LocalUserZone>>,
    private val zoneId: String
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // This call returns only when the source completes.
        source.collect(
            UserZoneRepositoryImplUserInZoneCollector(
                downstream = collector,
                zoneId = zoneId
            )
        )
    }
}
