/*
 * Forwards each list of events to downstream unchanged, with one emission for each upstream list,
 * including empty ones.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalEvent
import kotlinx.coroutines.flow.FlowCollector

private class ObserveEventsByZoneIdCollector<T>(
    private val downstream: FlowCollector<List<LocalEvent>>
) : FlowCollector<List<LocalEvent>> {
    override suspend fun emit(zoneId: List<LocalEvent>) {
        return downstream.emit(value = zoneId)
    }
}
