package com.mineren.evsaren.data.local

import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted flag to [downstream], converted from its row
 */
private class UserHasAnyCandyInZoneCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    /**
     * Both true and false are forwarded; repeated values are not dropped.
     */
    override suspend fun emit(value: Boolean) =
        downstream.emit(value)
}
