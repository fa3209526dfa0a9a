/*
 * Turns a flow of UserLocation lists into a flow of LocalUserLocation lists by wrapping whatever
 * collector subscribes.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.db.UserLocation

import kotlinx.coroutines.flow.FlowCollector

class ObserveUserLocationsMappedFlow(
    private val source: kotlinx.coroutines.flow.Flow<List<UserLocation>>,
) : kotlinx.coroutines.flow.Flow<List<LocalUserLocation>> {
    /**
     * Each collect call collects source again, converting every emitted list only when source
     * produces it.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalUserLocation>>) = source.collect(
        ObserveUserLocationsMappedCollector(collector),
    )
}
