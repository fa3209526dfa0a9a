/*
 * Wraps a flow of UserLocation lists so collectors receive LocalUserLocation lists, converting
 * whole lists element by element per emission.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.db.UserLocation

import kotlinx.coroutines.flow.FlowCollector

class ObserveUserLocationsByUserIdMappedFlow(
    private val source: kotlinx.coroutines.flow.Flow<List<UserLocation>>,
) : kotlinx.coroutines.flow.Flow<List<LocalUserLocation>> {
    /**
     * Collection runs in the caller's coroutine: each collect subscribes to source through a new
     * converting collector.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalUserLocation>>) = source.collect(
        ObserveUserLocationsByUserIdMappedCollector(collector),
    )
}
