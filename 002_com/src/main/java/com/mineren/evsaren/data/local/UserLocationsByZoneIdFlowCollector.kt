/*
 * Converts each emitted database user location list element by element and forwards the result
 * downstream, keeping element order and list size.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.UserLocation
import kotlinx.coroutines.flow.FlowCollector

class UserLocationsByZoneIdFlowCollector(
    private val downstream: FlowCollector<List<LocalUserLocation>>,
) : FlowCollector<List<UserLocation>> {
    override suspend fun emit(value: List<UserLocation>) {
        // An empty upstream list is forwarded as an empty list, so downstream still receives one
        // emission.
        downstream.emit(value.map { it.toLocal() })
    }
}
