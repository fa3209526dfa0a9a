/*
 * Emits every zone list onward as given, and emit returns once the wrapped collector has handled
 * it.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZone
import kotlinx.coroutines.flow.FlowCollector

private class ZonesCollector<T: List<LocalZone?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
