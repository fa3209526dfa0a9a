package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.User

/**
 * Passes each user list to downstream converted, empty lists included; nothing is filtered here.
 */
class ObserveAllUsersIncludingDeletedCollector(
    private val collector: FlowCollector<List<LocalUser>>,
) : FlowCollector<List<User>> {
    override suspend fun emit(value: List<User>) {
        // No rows are filtered here; every emitted list maps one-to-one.
        collector.emit(value.map { it.toLocal() })
    }
}
