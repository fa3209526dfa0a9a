/*
 * Turns each database user list from the upstream flow into a list of local users as it arrives.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.db.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveUsersFlow(private val upstream: Flow<List<User>>): Flow<List<LocalUser>> {
    override suspend fun collect(collector: FlowCollector<List<LocalUser>>) {
        upstream.collect(object: FlowCollector<List<User>> {
            // Order is kept, and an empty list is passed on as empty.
            override suspend fun emit(value: List<User>) = collector.emit(value.map { it.toLocal() })
        })
    }
}
