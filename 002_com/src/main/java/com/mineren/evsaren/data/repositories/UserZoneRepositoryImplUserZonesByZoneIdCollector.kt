package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.UserZone
import kotlinx.coroutines.flow.FlowCollector

internal class UserZoneRepositoryImplUserZonesByZoneIdCollector(
    private val downstream: FlowCollector<List<UserZone>>
) : FlowCollector<List<LocalUserZone>> {
    override suspend fun emit(value: List<LocalUserZone>) {
        // An empty list is sent on as an empty list, not skipped.
        downstream.emit(value = value.map { it.toDomain() })
    }
}
