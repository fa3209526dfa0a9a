package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalStatus] list to [downstream] unchanged
 */
private class StatusesByZoneIdCollector<T>(
    private val downstream: FlowCollector<List<LocalStatus>>
) : FlowCollector<List<LocalStatus>> {
    /**
     * The same list instance goes downstream; any exception thrown there propagates back to the
     * emitter.
     */
    override suspend fun emit(value: List<LocalStatus>) =
        downstream.emit(value)
}
