/*
 * Picks the zone list flow for a user id that may be null, and forwards everything that flow emits
 * into the receiving collector.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.Zone

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private class CurrentZonesTransform (
    private val repository: ZoneRepositoryImpl
) {
    // Without a signed-in user there are no zones to observe.
    suspend fun FlowCollector<List<Zone>>.transform(userId: String?) {
        val flow: Flow<List<Zone>> = if (userId == null) {
            // Collectors get a single empty list and then completion.
            flowOf(emptyList())
        } else {
            // The user's stored zones, converted to domain zones on each emission.
            CurrentZonesFlow(
                upstream = repository.localDatabase.observeZonesByUserId(userId)
            )
        }
        emitAll(flow)
    }
}
