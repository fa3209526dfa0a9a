package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalBlockedUserWithName
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each list reaches downstream in emission order, with no buffering or deduplication added.
 */
private class ObserveBlockedUsersWithNamesCollector<T>(
    private val downstream: FlowCollector<List<LocalBlockedUserWithName>>
) : FlowCollector<List<LocalBlockedUserWithName>> {
    override suspend fun emit(blockedUserId: List<LocalBlockedUserWithName>) {
        return downstream.emit(value = blockedUserId)
    }
}
