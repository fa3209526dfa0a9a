package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.db.Status as DbStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StatusFlow(
    // Cold upstream
    val upstream: Flow<DbStatus?>
): Flow<LocalStatus?> {
    /**
     * Suspends until upstream completes. Exceptions from upstream or from conversion propagate to
     * whoever called collect.
     */
    override suspend fun collect(collector: FlowCollector<LocalStatus?>) {
        // Incoming cold upstream
        upstream
            // Map each result of upstream to its local form, passing null through
            .collect(StatusCollector(collector))
    }
}
