/*
 * Converts each emitted list of database zone settings rows into local entities, keeping their
 * order, and passes the new list to the wrapped downstream collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.UserZoneSettings
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveUserZoneSettingsByZoneIdCollector(
    private val downstream: FlowCollector<List<LocalUserZoneSettings>>,
) : FlowCollector<List<UserZoneSettings>> {
    override suspend fun emit(value: List<UserZoneSettings>) {
        // An empty list is forwarded as an empty list, and emit suspends until the downstream
        // collector returns.
        downstream.emit(value.map { it.toLocal() })
    }
}
