package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.db.Candy

import kotlinx.coroutines.flow.FlowCollector

class ObserveCandiesByZoneIdCollector(
    private val downstream: FlowCollector<List<LocalCandy>>,
) : FlowCollector<List<Candy>> {
    override suspend fun emit(value: List<Candy>) {
        // Maps every row in order, and an empty list is emitted as empty.
        downstream.emit(value.map { it.toLocal() })
    }
}
