package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.ZoneKeyRequest
import kotlinx.coroutines.flow.FlowCollector

class ZoneKeyRequestMapCollector<T>(
    private val downstream: FlowCollector<List<ZoneKeyRequest>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each value emitted must really be a List<LocalZoneKeyRequest>, because T is not checked
        // here.
        val requests = value as List<LocalZoneKeyRequest>
        downstream.emit(requests.map { it.toDomain() })
    }
}
