/*
 * Turns a nullable CandySchedule flow into a nullable LocalCandySchedule flow: each collect wraps
 * the downstream collector in ObserveCandyScheduleByUserIdCollector and then collects the upstream
 * flow.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import com.mineren.evsaren.db.CandySchedule

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveCandyScheduleByUserIdFlow(
    private val upstream: Flow<CandySchedule?>,
) : Flow<LocalCandySchedule?> {
    override suspend fun collect(collector: FlowCollector<LocalCandySchedule?>) {
        upstream.collect(ObserveCandyScheduleByUserIdCollector(collector))
    }
}
