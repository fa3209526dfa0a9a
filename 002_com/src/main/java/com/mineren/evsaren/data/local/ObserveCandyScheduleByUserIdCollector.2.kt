package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import com.mineren.evsaren.db.CandySchedule

import kotlinx.coroutines.flow.FlowCollector

class ObserveCandyScheduleByUserIdCollector(
    private val downstream: FlowCollector<LocalCandySchedule?>,
) : FlowCollector<CandySchedule?> {
    override suspend fun emit(value: CandySchedule?) {
        // Null means no schedule row, and it is forwarded rather than filtered out.
        downstream.emit(value?.toLocal())
    }
}
