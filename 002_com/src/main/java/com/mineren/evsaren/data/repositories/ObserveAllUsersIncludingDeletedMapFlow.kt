package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.domain.models.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps the flow of local users, including deleted ones, to domain users. */
class ObserveAllUsersIncludingDeletedMapFlow(
    private val upstream: Flow<List<LocalUser>>
) : Flow<List<User>> {
    /**
     * Each collect call collects upstream anew, and the wrapped collector maps every emitted list
     * before it reaches the caller.
     */
    override suspend fun collect(collector: FlowCollector<List<User>>) {
        upstream.collect(
            ObserveAllUsersIncludingDeletedMapCollector(collector)
        )
    }
}
