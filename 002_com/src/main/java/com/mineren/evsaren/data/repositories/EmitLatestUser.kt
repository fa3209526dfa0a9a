package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.User
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits everything that [UserRepositoryImpl.observeUser] produces for [userId] to the provided
 * [collector].
 *
 * Used as the flatMapLatest transform, so only the most recent user id is observed.
 *
 * @param userId The identifier of the user to observe.
 * @param collector The [FlowCollector] that will receive the observed data.
 */
internal suspend fun UserRepositoryImpl.emitLatestUser(
    collector: FlowCollector<User?>,
    userId: String
) {
    // emitAll suspends until observeUser's flow completes. Under flatMapLatest, a newer user id
    // cancels this collection.
    collector.emitAll(observeUser(userId))
}
