/*
 * Converts each incoming value to its local zone-key form and emits the result to the downstream
 * collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.db.ZoneKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each value reaches the wrapped collector converted, null included.
 */
internal class ZoneKeyForDeviceCollector<T>(
    private val downstream: FlowCollector<LocalZoneKey?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T is unchecked, so a non-null value that is not a ZoneKey throws ClassCastException at
        // this cast.
        @Suppress("UNCHECKED_CAST")
        val key = (value as ZoneKey?)?.toLocal()
        downstream.emit(key)
    }
}
