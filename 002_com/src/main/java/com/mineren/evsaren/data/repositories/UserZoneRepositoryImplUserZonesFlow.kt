/*
 * Presents a flow of stored user-zone lists as a cold flow of domain lists by collecting the
 * source through a mapping collector wrapped around the caller's collector.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.domain.models.UserZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserZoneRepositoryImplUserZonesFlow(private val source: Flow<List<LocalUserZone>>) :
    Flow<List<UserZone>> {
    override suspend fun collect(collector: FlowCollector<List<UserZone>>) {
        // Nothing is read from the source until collect is called.
        source.collect(
                UserZoneRepositoryImplUserZonesCollector(
                        downstream = collector
                )
        )
    }
}
