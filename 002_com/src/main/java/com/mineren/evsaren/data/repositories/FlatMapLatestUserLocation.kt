package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.UserLocation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits the user's location in the given zone, or a single null when there is no user.
 */
class FlatMapLatestUserLocation(
    private val repository: UserLocationRepositoryImpl,
    private val zoneId: String
) {

    suspend operator fun invoke(
        collector: FlowCollector<UserLocation?>,
        userId: String?
    ) {
        val targetFlow = if(userId == null) {
            flowOf(null)
        } else {
            repository.observeUserLocationByUserAndZone(userId, zoneId)
        }

        // emitAll returns only when the chosen flow completes; a null user emits one null and
        // returns at once.
        collector.emitAll(targetFlow)
    }
}
