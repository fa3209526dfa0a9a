/*
 * Converts every emitted list of database users into local users, keeping their order, and
 * forwards it to the downstream collector; empty lists stay empty.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.db.User
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveUsersCollector(
    private val downstream: FlowCollector<List<LocalUser>>,
) : FlowCollector<List<User>> {
    override suspend fun emit(value: List<User>) {
        downstream.emit(value.map { it.toLocal() })
    }
}
