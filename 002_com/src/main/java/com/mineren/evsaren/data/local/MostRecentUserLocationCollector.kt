/*
 * Forwards each database UserLocation to a downstream collector of LocalUserLocation, converting
 * it with toLocal.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.UserLocation
import kotlinx.coroutines.flow.FlowCollector

class MostRecentUserLocationCollector(
    private val downstream: FlowCollector<LocalUserLocation?>
): FlowCollector<UserLocation?> {

    override suspend fun emit(value: UserLocation?) {
        // A null value, meaning no location, passes through as null, so toLocal is never called
        // with null.
        downstream.emit(value?.toLocal())
    }
}
