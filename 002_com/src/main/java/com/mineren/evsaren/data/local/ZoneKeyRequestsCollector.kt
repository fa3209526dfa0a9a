/*
 * Maps each incoming request list to local requests in the same order and size, then emits the
 * result to the downstream collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.db.ZoneKeyRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Lists pass through converted; an empty list is still emitted.
 */
internal class ZoneKeyRequestsCollector<T>(
    private val downstream: FlowCollector<List<LocalZoneKeyRequest>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast checks only that the value is a List, so a null value throws instead of being
        // forwarded.
        @Suppress("UNCHECKED_CAST")
        val list = (value as List<ZoneKeyRequest>).map { it.toLocal() }
        downstream.emit(list)
    }
}
