/*
 * Turns a SQLDelight flow of ZoneKeyRequest lists into LocalZoneKeyRequest lists by routing every
 * collection through a wrapping collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.db.ZoneKeyRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms a SQLDelight `List<ZoneKeyRequest>` Flow into a `List<LocalZoneKeyRequest>` Flow.
 */
class ZoneKeyRequestsByZoneIdFlow(
    private val source: Flow<List<ZoneKeyRequest>>,
) : Flow<List<LocalZoneKeyRequest>> {
    /**
     * Suspends while source emits, and cancelling the collector's coroutine also stops collection
     * of the source.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalZoneKeyRequest>>) {
        source.collect(ZoneKeyRequestsByZoneIdCollector(collector))
    }
}
