/*
 * Presents a flow of database user location lists as a flow of local-entity lists by routing each
 * upstream collection through the converting collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.db.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserLocationsByZoneIdFlow(
    private val upstream: Flow<List<UserLocation>>,
) : Flow<List<LocalUserLocation>> {
    override suspend fun collect(collector: FlowCollector<List<LocalUserLocation>>) {
        // Nothing is read or converted until a collector calls this, and each call starts its own
        // upstream collection.
        upstream.collect(UserLocationsByZoneIdFlowCollector(collector))
    }
}
