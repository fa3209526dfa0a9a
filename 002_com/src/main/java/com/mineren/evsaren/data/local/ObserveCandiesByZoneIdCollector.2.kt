package com.mineren.evsaren.data.local

import com.mineren.evsaren.db.Candy
import kotlinx.coroutines.flow.FlowCollector

class ObserveCandiesByZoneIdCollector<R>(
    private val collector: FlowCollector<List<R>>,
) : FlowCollector<List<Candy>> {
    // R is the local candy type produced by toLocal()
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: List<Candy>) {
        // The cast is unchecked, so a mismatched R fails only where elements are read.
        collector.emit(value.map { it.toLocal() } as List<R>)
    }
}
