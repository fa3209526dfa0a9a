/*
 * Relays each list of user zones unchanged to the wrapped collector, so empty lists and null
 * elements arrive as given.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZone
import kotlinx.coroutines.flow.FlowCollector

private class UserZonesByZoneIdCollector<T: List<LocalUserZone?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
