package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.PoiCheckIn
import kotlinx.coroutines.flow.FlowCollector

class PoiCheckInsByZoneIdCollector(
    private val downstream: FlowCollector<List<PoiCheckIn>>
) : FlowCollector<List<LocalPoiCheckIn>> {
    override suspend fun emit(value: List<LocalPoiCheckIn>) {
        // Keeps list order and size; an empty upstream list is still emitted, as an empty list.
        val checkIns = value.map { it.toDomain() }
        downstream.emit(checkIns)
    }
}
