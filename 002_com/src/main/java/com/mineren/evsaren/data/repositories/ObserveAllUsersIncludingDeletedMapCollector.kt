package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.User
import kotlinx.coroutines.flow.FlowCollector

/** Maps each emitted list of local users, including deleted ones, to domain users. */
class ObserveAllUsersIncludingDeletedMapCollector(
    private val downstream: FlowCollector<List<User>>
) : FlowCollector<List<LocalUser>> {
    override suspend fun emit(value: List<LocalUser>) {
        // Size and order are kept: each local user maps to one domain user, and an empty list
        // still emits an empty list.
        val mapped: List<User> = value.map(transform = LocalUser::toDomain)
        downstream.emit(mapped)
    }
}
