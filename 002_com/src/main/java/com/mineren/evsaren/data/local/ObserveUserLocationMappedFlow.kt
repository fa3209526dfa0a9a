/*
 * Exposes a flow of nullable UserLocation values as a flow of LocalUserLocation values by wrapping
 * the downstream collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.db.UserLocation

import kotlinx.coroutines.flow.FlowCollector

class ObserveUserLocationMappedFlow(
    private val source: kotlinx.coroutines.flow.Flow<UserLocation?>,
) : kotlinx.coroutines.flow.Flow<LocalUserLocation?> {
    /**
     * Every collect starts its own collection of source, each with a fresh converting collector,
     * so conversion is lazy.
     */
    override suspend fun collect(collector: FlowCollector<LocalUserLocation?>) = source.collect(
        ObserveUserLocationMappedCollector(collector),
    )
}
