package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import kotlinx.coroutines.flow.FlowCollector

private class ZoneKeyRequestsByZoneIdCollector<T: List<LocalZoneKeyRequest?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    /**
     * Forwards directly, so a failure in the wrapped collector propagates here.
     */
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
