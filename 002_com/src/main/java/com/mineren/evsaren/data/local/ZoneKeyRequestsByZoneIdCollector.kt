/*
 * Converts each incoming list of zone key requests into local form, element by element, and emits
 * the new list downstream.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.db.ZoneKeyRequest
import kotlinx.coroutines.flow.FlowCollector

internal class ZoneKeyRequestsByZoneIdCollector<T>(
    private val downstream: FlowCollector<List<LocalZoneKeyRequest>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // At runtime this cast checks only that the value is a List, so a wrong element type fails
        // inside map and a null value throws.
        @Suppress("UNCHECKED_CAST")
        val list = (value as List<ZoneKeyRequest>).map { it.toLocal() }
        downstream.emit(list)
    }
}
