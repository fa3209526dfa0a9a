package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.db.Candy

import kotlinx.coroutines.flow.FlowCollector

class ObserveCandyByIdCollector(
    private val downstream: FlowCollector<LocalCandy?>,
) : FlowCollector<Candy?> {
    override suspend fun emit(value: Candy?) {
        // A missing row stays null downstream instead of being skipped.
        downstream.emit(value?.toLocal())
    }
}
