/*
 * Relays each list of blocked user ids to downstream as received, with no conversion or filtering.
 */
package com.mineren.evsaren.data.local

import kotlinx.coroutines.flow.FlowCollector

private class ObserveBlockedUserIdsCollector<T>(
    private val downstream: FlowCollector<List<String>>
) : FlowCollector<List<String>> {
    override suspend fun emit(blockedUserId: List<String>) {
        return downstream.emit(value = blockedUserId)
    }
}
