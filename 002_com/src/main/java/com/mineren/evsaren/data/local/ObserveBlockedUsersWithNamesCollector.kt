/*
 * Turns each list of blocked-user rows into LocalBlockedUserWithName values, keeping row order,
 * and emits the new list downstream.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalBlockedUserWithName
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.SelectBlockedUsersWithNames

class ObserveBlockedUsersWithNamesCollector(
    private val collector: FlowCollector<List<LocalBlockedUserWithName>>,
) : FlowCollector<List<SelectBlockedUsersWithNames>> {
    override suspend fun emit(value: List<SelectBlockedUsersWithNames>) {
        // Fields are passed positionally, id first and then name, and an empty input list emits an
        // empty list.
        collector.emit(value.map { LocalBlockedUserWithName(it.blockedUserId, it.displayName) })
    }
}
