package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalStatus] to [downstream] unchanged
 */
private class StatusByAuthorAndZoneCollector<T>(
    private val downstream: FlowCollector<LocalStatus>
) : FlowCollector<LocalStatus> {
    /**
     * Runs in the caller's coroutine, keeping Flow context preservation; no dispatcher switch
     * here.
     */
    override suspend fun emit(value: LocalStatus) =
        downstream.emit(value)
}
