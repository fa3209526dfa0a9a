package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each user list to downstream unchanged, empty lists included; nothing is filtered here.
 */
private class ObserveAllUsersIncludingDeletedCollector<T>(
    private val downstream: FlowCollector<List<LocalUser>>
) : FlowCollector<List<LocalUser>> {
    override suspend fun emit(userId: List<LocalUser>) {
        return downstream.emit(value = userId)
    }
}
