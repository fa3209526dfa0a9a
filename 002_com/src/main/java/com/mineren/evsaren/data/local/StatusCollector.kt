package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.Status as DbStatus

/**
 * [FlowCollector] that forwards every emitted [LocalStatus] to [downstream], converted from its row
 *
 * Each status passes through unchanged; emit returns only once downstream has finished.
 */
internal class StatusCollector(
    private val collector: FlowCollector<LocalStatus?>
): FlowCollector<DbStatus?> {
    override suspend fun emit(value: DbStatus?) {
        // Null is forwarded as null, and toLocal runs only on non-null values.
        collector.emit(value?.let { value.toLocal() })
    }
}
