/*
 * Each collect subscribes to upstream once and passes every emitted list through
 * ObserveUsersMapCollector, so callers receive domain user lists.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.domain.models.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveUsersMapFlow(private val upstream: Flow<List<LocalUser>>) : Flow<List<User>> {
    override suspend fun collect(collector: FlowCollector<List<User>>) {
        upstream.collect(ObserveUsersMapCollector(collector))
    }
}
