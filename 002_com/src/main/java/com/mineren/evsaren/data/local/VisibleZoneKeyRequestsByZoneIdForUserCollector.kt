/*
 * Forwards each list of zone key requests to the wrapped collector unchanged, keeping its null
 * elements and its ordering.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import kotlinx.coroutines.flow.FlowCollector

private class VisibleZoneKeyRequestsByZoneIdForUserCollector<T: List<LocalZoneKeyRequest?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
