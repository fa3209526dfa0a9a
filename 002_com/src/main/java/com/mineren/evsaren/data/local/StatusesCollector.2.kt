package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.db.Status

import kotlinx.coroutines.flow.FlowCollector

class StatusesCollector<T : Any?>(
    private val downstream: FlowCollector<List<LocalStatus>>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Erasure means the cast only checks for a List; a wrongly typed element fails inside map.
        val rawStatuses = value as List<Status>
        val local = rawStatuses.map { raw -> toLocal(raw) }
        downstream.emit(local)
    }
}
