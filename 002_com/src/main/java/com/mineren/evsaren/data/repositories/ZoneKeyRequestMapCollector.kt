package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.ZoneKeyRequest
import kotlinx.coroutines.flow.FlowCollector

class ZoneKeyRequestMapCollector(
    private val downstream: FlowCollector<List<ZoneKeyRequest>>,
) : FlowCollector<List<LocalZoneKeyRequest>> {
    override suspend fun emit(value: List<LocalZoneKeyRequest>) {
        // Order and size are kept, and an empty list is forwarded as empty.
        downstream.emit(value.map { it.toDomain() })
    }
}
