/*
 * Exposes a flow of nullable database statuses as a flow of nullable LocalStatus values by passing
 * upstream collection through a wrapping collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.db.Status as DbStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatusByAuthorAndZoneFlow(
    private val upstream: Flow<DbStatus?>,
) : Flow<LocalStatus?> {
    override suspend fun collect(collector: FlowCollector<LocalStatus?>) {
        // Each collect call starts a fresh collection of the upstream flow.
        upstream.collect(StatusByAuthorAndZoneCollector(collector))
    }
}
