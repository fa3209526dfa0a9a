/*
 * Maps each observed candy schedule to its local form; the safe call forwards null as null without
 * calling toLocal.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.CandySchedule

class ObserveCandyScheduleByUserIdCollector(
    private val downstream: FlowCollector<LocalCandySchedule?>,
) : FlowCollector<CandySchedule?> {
    override suspend fun emit(value: CandySchedule?) {
        downstream.emit(value?.toLocal())
    }
}
