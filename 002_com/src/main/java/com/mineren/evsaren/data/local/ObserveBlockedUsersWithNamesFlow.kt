/*
 * Presents an upstream flow of SelectBlockedUsersWithNames query rows as a flow of
 * LocalBlockedUserWithName lists.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalBlockedUserWithName
import com.mineren.evsaren.db.SelectBlockedUsersWithNames
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveBlockedUsersWithNamesFlow(
    private val upstream: Flow<List<SelectBlockedUsersWithNames>>,
) : Flow<List<LocalBlockedUserWithName>> {
    override suspend fun collect(collector: FlowCollector<List<LocalBlockedUserWithName>>) {
        // Each collection subscribes to the upstream anew and hands its lists to a fresh
        // ObserveBlockedUsersWithNamesCollector wrapping the caller's collector.
        upstream.collect(ObserveBlockedUsersWithNamesCollector(collector))
    }
}
