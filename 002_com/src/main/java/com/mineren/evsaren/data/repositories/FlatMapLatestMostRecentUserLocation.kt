package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.UserLocation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits the user's most recent location without repeats, or a single null when there is no user.
 */
class FlatMapLatestMostRecentUserLocation(
    private val repository: UserLocationRepositoryImpl,
) {

    suspend operator fun invoke(
        collector: FlowCollector<UserLocation?>,
        userId: String?
    ) {
        val targetFlow = if(userId == null) {
            flowOf(null)
        } else {
            // Rows are mapped before distinctUntilChanged, so repeats are judged by UserLocation
            // equality, not by stored rows; a null user skips the filter.
            repository.localDatabase.observeMostRecentUserLocationByUserId(userId)
                .let { CurrentUserLocationMapFlow(it) }
                .distinctUntilChanged()
        }

        collector.emitAll(targetFlow)
    }
}
