/*
 * Presents an upstream flow of User row lists as a flow of LocalUser lists.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.db.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveAllUsersIncludingDeletedFlow(
    private val upstream: Flow<List<User>>,
) : Flow<List<LocalUser>> {
    override suspend fun collect(collector: FlowCollector<List<LocalUser>>) {
        // Each collection subscribes to the upstream anew, with a fresh
        // ObserveAllUsersIncludingDeletedCollector wrapping the caller's collector.
        upstream.collect(ObserveAllUsersIncludingDeletedCollector(collector))
    }
}
