package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import kotlinx.coroutines.flow.FlowCollector

/**
 * Null passes through untouched, so downstream must handle a missing schedule itself.
 */
private class ObserveCandyScheduleByUserIdCollector<T>(
    private val downstream: FlowCollector<LocalCandySchedule?>
) : FlowCollector<LocalCandySchedule?> {
    override suspend fun emit(userId: LocalCandySchedule?) {
        return downstream.emit(value = userId)
    }
}
