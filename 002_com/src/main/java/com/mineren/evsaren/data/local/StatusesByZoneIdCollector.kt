package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.Status

/**
 * [FlowCollector] that forwards every emitted [LocalStatus] list to [downstream], converted from its row
 *
 * The same list instance goes downstream; any exception thrown there propagates back to the
 * emitter.
 */
class StatusesByZoneIdCollector<T : Any?>(
    private val downstream: FlowCollector<List<LocalStatus>>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // An empty list emits an empty list; a non-list value throws ClassCastException here.
        val rawStatuses = value as List<Status>
        val local = rawStatuses.map { raw -> raw.toLocal() }
        downstream.emit(local)
    }
}
