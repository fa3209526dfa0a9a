package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.UserZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Switches to the zones of the latest user id; without a user an empty list is emitted.
class UserZoneRepositoryImplCurrentUserZonesTransform(private val repository: UserZoneRepositoryImpl) {
    suspend operator fun invoke(collector: FlowCollector<List<UserZone>>, value: String?) {
        val userId = value
        // A null id still emits one empty list, so downstream sees no zones instead of waiting.
        val flow: Flow<List<UserZone>> = if (userId == null) {
            flowOf(emptyList<UserZone>())
        } else {
            repository.observeUserZones(userId)
        }
        // Suspends until the chosen flow completes.
        collector.emitAll(flow)
    }
}
