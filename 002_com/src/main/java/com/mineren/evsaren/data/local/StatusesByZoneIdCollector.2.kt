package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.db.Status

import kotlinx.coroutines.flow.FlowCollector

class StatusesByZoneIdCollector<T : Any?>(
    private val downstream: FlowCollector<List<LocalStatus>>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // An empty list emits an empty list; a non-list value throws ClassCastException here.
        val rawStatuses = value as List<Status>
        val local = rawStatuses.map { raw -> toLocal(raw) }
        downstream.emit(local)
    }
}
