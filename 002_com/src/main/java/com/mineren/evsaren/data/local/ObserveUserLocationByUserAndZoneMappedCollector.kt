/*
 * Sits between an upstream flow of nullable UserLocation values and a downstream collector,
 * converting each value to LocalUserLocation as it is emitted.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.UserLocation

import kotlinx.coroutines.flow.FlowCollector

class ObserveUserLocationByUserAndZoneMappedCollector(
    private val unsafeFlow: FlowCollector<LocalUserLocation?>,
) : FlowCollector<UserLocation?> {
    override suspend fun emit(value: UserLocation?) {
        // A null value skips toLocal and is passed on as null.
        unsafeFlow.emit(value?.toLocal())
    }
}
