/*
 * Forwards each id list, including any null entries, unchanged to the wrapped collector.
 */
package com.mineren.evsaren.data.local

import kotlinx.coroutines.flow.FlowCollector

private class ZoneIdsByUserIdIncludingDeletedCollector<T: List<String?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
