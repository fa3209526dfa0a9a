package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Lists pass through unchanged; an empty list is still emitted.
 */
private class ZoneKeyRequestsCollector<T: List<LocalZoneKeyRequest?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
