package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.db.Status as DbStatus
import kotlinx.coroutines.flow.FlowCollector

internal class StatusCollector(
    private val collector: FlowCollector<LocalStatus?>
): FlowCollector<DbStatus?> {
    override suspend fun emit(value: DbStatus?) {
        // Null is forwarded as null, and toLocal runs only on non-null values.
        collector.emit(value?.let { value.toLocal() })
    }
}
