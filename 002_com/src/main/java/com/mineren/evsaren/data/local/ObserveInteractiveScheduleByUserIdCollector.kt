/*
 * Passes each interactive schedule, or null when upstream emits null, directly to downstream with
 * no mapping, waiting for downstream's emit to finish.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalInteractiveSchedule
import kotlinx.coroutines.flow.FlowCollector

private class ObserveInteractiveScheduleByUserIdCollector<T>(
    private val downstream: FlowCollector<LocalInteractiveSchedule?>
) : FlowCollector<LocalInteractiveSchedule?> {
    override suspend fun emit(userId: LocalInteractiveSchedule?) {
        return downstream.emit(value = userId)
    }
}
