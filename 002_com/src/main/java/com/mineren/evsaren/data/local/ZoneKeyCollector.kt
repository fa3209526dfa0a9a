package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * Null keys are forwarded unchanged; nothing is dropped or replaced.
 */
private class ZoneKeyCollector<T: LocalZoneKey?>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
