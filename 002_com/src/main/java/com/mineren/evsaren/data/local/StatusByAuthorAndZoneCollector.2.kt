package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.db.Status as DbStatus
import kotlinx.coroutines.flow.FlowCollector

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
