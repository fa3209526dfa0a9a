/*
 * Maps each emitted list of database user zones to local user zones, keeping their order, and
 * forwards the result to the downstream collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.db.UserZone
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveUserZonesByZoneIdCollector(
    private val downstream: FlowCollector<List<LocalUserZone>>,
) : FlowCollector<List<UserZone>> {
    override suspend fun emit(value: List<UserZone>) {
        downstream.emit(value.map { it.toLocal() })
    }
}
