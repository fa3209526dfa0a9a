package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import kotlinx.coroutines.flow.FlowCollector

private class ZoneKeyForDeviceCollector<T: LocalZoneKey?>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    /**
     * Each value reaches the wrapped collector unchanged, null included.
     */
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
