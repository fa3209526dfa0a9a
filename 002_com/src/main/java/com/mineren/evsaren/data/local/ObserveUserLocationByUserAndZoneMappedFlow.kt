/*
 * Wraps a flow of nullable UserLocation values so that collectors see LocalUserLocation values,
 * with no buffering or extra coroutines.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.db.UserLocation

import kotlinx.coroutines.flow.FlowCollector

class ObserveUserLocationByUserAndZoneMappedFlow(
    private val source: kotlinx.coroutines.flow.Flow<UserLocation?>,
) : kotlinx.coroutines.flow.Flow<LocalUserLocation?> {
    /**
     * Each call collects source again through a new converting collector, so conversion happens
     * only as source emits.
     */
    override suspend fun collect(collector: FlowCollector<LocalUserLocation?>) = source.collect(
        ObserveUserLocationByUserAndZoneMappedCollector(collector),
    )
}
