/*
 * Maps each list of stored user-zone rows to domain UserZone objects one element at a time and
 * sends the mapped list to the wrapped collector.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.UserZone
import kotlinx.coroutines.flow.FlowCollector

internal class UserZoneRepositoryImplUserZonesCollector(private val downstream: FlowCollector<List<UserZone>>) :
    FlowCollector<List<LocalUserZone>> {
    override suspend fun emit(value: List<LocalUserZone>) {
        // emit suspends until downstream takes the value, so a slow consumer also slows the
        // source.
        downstream.emit(value = value.map { it.toDomain() })
    }
}
