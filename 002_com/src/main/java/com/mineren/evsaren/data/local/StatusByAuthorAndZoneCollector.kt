package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.Status as DbStatus

/**
 * [FlowCollector] that forwards every emitted [LocalStatus] to [downstream], converted from its row
 *
 * Runs in the caller's coroutine, keeping Flow context preservation; no dispatcher switch
 * here.
 */
internal class StatusByAuthorAndZoneCollector(
    private val collector: FlowCollector<LocalStatus?>
): FlowCollector<DbStatus?> {
    /**
     * Null in gives null out. toLocal is called only for a non-null value.
     */
    override suspend fun emit(value: DbStatus?) {
        collector.emit(value?.toLocal())
    }
}
