/*
 * Receives each list of UserLocation values from upstream and emits a new list holding every
 * element converted with toLocal.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.UserLocation

import kotlinx.coroutines.flow.FlowCollector

class ObserveUserLocationsMappedCollector(
    private val unsafeFlow: FlowCollector<List<LocalUserLocation>>,
) : FlowCollector<List<UserLocation>> {
    override suspend fun emit(value: List<UserLocation>) {
        // Elements keep their order; an empty upstream list yields an empty list downstream.
        unsafeFlow.emit(value.map { it.toLocal() })
    }
}
