/*
 * Maps a SQLDelight flow of ZoneKeyRequest lists onto LocalZoneKeyRequest lists, passing every
 * emission to a wrapping collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.db.ZoneKeyRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms a SQLDelight `List<ZoneKeyRequest>` Flow into a `List<LocalZoneKeyRequest>` Flow.
 */
class ZoneKeyRequestsFlow(
    private val source: Flow<List<ZoneKeyRequest>>,
) : Flow<List<LocalZoneKeyRequest>> {
    override suspend fun collect(collector: FlowCollector<List<LocalZoneKeyRequest>>) {
        // Each collect call makes a new ZoneKeyRequestsCollector, so concurrent collectors never
        // share one wrapper.
        source.collect(ZoneKeyRequestsCollector(collector))
    }
}
