/*
 * Exposes a flow of local request lists as a flow of domain lists, where each collect subscribes
 * to the source and maps every emission through ZoneKeyRequestMapCollector.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.domain.models.ZoneKeyRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ZoneKeyRequestMapFlow(
    private val source: Flow<List<LocalZoneKeyRequest>>,
) : Flow<List<ZoneKeyRequest>> {
    override suspend fun collect(collector: FlowCollector<List<ZoneKeyRequest>>) {
        source.collect(ZoneKeyRequestMapCollector(collector))
    }
}
