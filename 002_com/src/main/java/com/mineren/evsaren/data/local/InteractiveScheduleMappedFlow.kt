/*
 * Presents a nullable database schedule flow as nullable local schedules via
 * InteractiveScheduleMappedCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalInteractiveSchedule
import com.mineren.evsaren.db.InteractiveSchedule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InteractiveScheduleMappedFlow (
    private val upstream: Flow<InteractiveSchedule?>
): Flow<LocalInteractiveSchedule?> {
    /**
     * Each collect wraps the caller's collector and starts its own upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<LocalInteractiveSchedule?>) =
        upstream.collect(InteractiveScheduleMappedCollector(collector))
}
