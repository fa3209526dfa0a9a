package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.domain.models.ZoneKeyRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ZoneKeyRequestMapFlow(
    private val source: Flow<List<LocalZoneKeyRequest>>,
) : Flow<List<ZoneKeyRequest>> {
    /**
     * Each collect re-collects source, wrapping the collector so lists reach it already mapped.
     */
    override suspend fun collect(collector: FlowCollector<List<ZoneKeyRequest>>) {
        source.collect(ZoneKeyRequestMapCollector(collector))
    }
}
