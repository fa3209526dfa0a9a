/*
 * Sends each list of nullable string ids through to the wrapped collector unchanged.
 */
package com.mineren.evsaren.data.local

import kotlinx.coroutines.flow.FlowCollector

private class ZoneIdsByUserIdCollector<T: List<String?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
