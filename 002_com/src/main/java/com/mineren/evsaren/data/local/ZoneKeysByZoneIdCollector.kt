/*
 * Relays each zone-key list as the same object, so the downstream collector receives it exactly as
 * emitted.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import kotlinx.coroutines.flow.FlowCollector

private class ZoneKeysByZoneIdCollector<T: List<LocalZoneKey?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
