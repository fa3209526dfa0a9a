package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalStatus] to [downstream] unchanged
 */
private class StatusCollector<T>(
    private val downstream: FlowCollector<LocalStatus>
) : FlowCollector<LocalStatus> {
    /**
     * Each status passes through unchanged; emit returns only once downstream has finished.
     */
    override suspend fun emit(value: LocalStatus) =
        downstream.emit(value)
}
