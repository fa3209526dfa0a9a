/*
 * Relays each nullable zone straight to the wrapped collector, so a null value is forwarded rather
 * than filtered out.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZone
import kotlinx.coroutines.flow.FlowCollector

private class ZoneCollector<T: LocalZone?>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
