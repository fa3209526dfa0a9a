/*
 * Forwards nullable database schedules downstream as nullable local schedules.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalInteractiveSchedule
import com.mineren.evsaren.db.InteractiveSchedule
import kotlinx.coroutines.flow.FlowCollector

class InteractiveScheduleMappedCollector(
    private val downstream: FlowCollector<LocalInteractiveSchedule?>
) : FlowCollector<InteractiveSchedule?> {
    override suspend fun emit(value: InteractiveSchedule?) {
        // A null upstream value is passed on as null without calling toLocal.
        downstream.emit(value?.toLocal())
    }
}
