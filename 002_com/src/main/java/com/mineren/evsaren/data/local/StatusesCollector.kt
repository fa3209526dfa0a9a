package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.Status

/**
 * [FlowCollector] that forwards every emitted [LocalStatus] list to [downstream], converted from its row
 *
 * Suspends for downstream, so backpressure reaches the producer; empty status lists pass
 * through unchanged.
 */
class StatusesCollector<T : Any?>(
    private val downstream: FlowCollector<List<LocalStatus>>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Erasure means the cast only checks for a List; a wrongly typed element fails inside map.
        val rawStatuses = value as List<Status>
        val local = rawStatuses.map { raw -> raw.toLocal() }
        downstream.emit(local)
    }
}
