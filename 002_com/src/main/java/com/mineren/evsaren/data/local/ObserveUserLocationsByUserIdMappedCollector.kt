/*
 * Converts each emitted list of UserLocation rows into a list of LocalUserLocation values before
 * handing it to the downstream collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.UserLocation

import kotlinx.coroutines.flow.FlowCollector

class ObserveUserLocationsByUserIdMappedCollector(
    private val unsafeFlow: FlowCollector<List<LocalUserLocation>>,
) : FlowCollector<List<UserLocation>> {
    override suspend fun emit(value: List<UserLocation>) {
        // map keeps order and size, so an empty list is emitted as an empty list.
        unsafeFlow.emit(value.map { it.toLocal() })
    }
}
