package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalStatus] list to [downstream] unchanged
 */
private class StatusesCollector<T>(
    private val downstream: FlowCollector<List<LocalStatus>>
) : FlowCollector<List<LocalStatus>> {
    /**
     * Suspends for downstream, so backpressure reaches the producer; empty status lists pass
     * through unchanged.
     */
    override suspend fun emit(value: List<LocalStatus>) =
        downstream.emit(value)
}
