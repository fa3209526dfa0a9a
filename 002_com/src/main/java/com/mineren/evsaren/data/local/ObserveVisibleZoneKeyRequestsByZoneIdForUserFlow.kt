/*
 * Turns each list of database zone key requests from the upstream flow into local zone key
 * requests. Upstream is collected afresh for each collector of this flow, so the conversion runs
 * once per collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.db.ZoneKeyRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveVisibleZoneKeyRequestsByZoneIdForUserFlow(private val upstream: Flow<List<ZoneKeyRequest>>): Flow<List<LocalZoneKeyRequest>> {
    override suspend fun collect(collector: FlowCollector<List<LocalZoneKeyRequest>>) {
        upstream.collect(object: FlowCollector<List<ZoneKeyRequest>> {
            // Requests are converted in list order, and an empty list yields an empty list.
            override suspend fun emit(value: List<ZoneKeyRequest>) = collector.emit(value.map { it.toLocal() })
        })
    }
}
