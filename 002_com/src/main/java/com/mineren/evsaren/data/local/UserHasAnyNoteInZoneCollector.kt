package com.mineren.evsaren.data.local

import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted flag to [downstream], converted from its row
 */
private class UserHasAnyNoteInZoneCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    /**
     * Every flag reaches downstream, duplicates included; downstream errors propagate here.
     */
    override suspend fun emit(value: Boolean) =
        downstream.emit(value)
}
