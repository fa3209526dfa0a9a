/*
 * Exposes a nullable local-user flow as Flow<User?>; each collect starts one upstream collection,
 * routing values through ObserveUserMapCollector to the caller.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.domain.models.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveUserMapFlow(private val upstream: Flow<LocalUser?>) : Flow<User?> {
    override suspend fun collect(collector: FlowCollector<User?>) {
        upstream.collect(ObserveUserMapCollector(collector))
    }
}
