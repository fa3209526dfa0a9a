/*
 * Passes each nullable UserLocation emitted upstream to a LocalUserLocation collector after
 * converting it with toLocal.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.UserLocation

import kotlinx.coroutines.flow.FlowCollector

class ObserveUserLocationMappedCollector(
    private val unsafeFlow: FlowCollector<LocalUserLocation?>,
) : FlowCollector<UserLocation?> {
    override suspend fun emit(value: UserLocation?) {
        // Null is forwarded unchanged without calling toLocal, so downstream receives null
        // whenever the source does.
        unsafeFlow.emit(value?.toLocal())
    }
}
