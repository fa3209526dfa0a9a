/*
 * Passes each list of zones unchanged to the wrapped collector, keeping any null entries.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZone
import kotlinx.coroutines.flow.FlowCollector

private class ZonesByUserIdCollector<T: List<LocalZone?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
