/*
 * Emits each user-zone list into the wrapped collector as received, and emit suspends while that
 * collector handles it.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZone
import kotlinx.coroutines.flow.FlowCollector

private class UserZonesCollector<T: List<LocalUserZone?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
