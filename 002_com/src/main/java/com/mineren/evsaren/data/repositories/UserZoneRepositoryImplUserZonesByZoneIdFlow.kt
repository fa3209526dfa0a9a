/*
 * Turns a flow of stored user-zone lists into a flow of domain lists: each collect call subscribes
 * to the source and maps every emission through the zone-id collector.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.domain.models.UserZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserZoneRepositoryImplUserZonesByZoneIdFlow(private val source: Flow<List<LocalUserZone>>) :
    Flow<List<UserZone>> {
    override suspend fun collect(collector: FlowCollector<List<UserZone>>) {
        source.collect(UserZoneRepositoryImplUserZonesByZoneIdCollector(downstream = collector))
    }
}
