package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.User
import kotlinx.coroutines.flow.FlowCollector

class ObserveUsersMapCollector(private val downstream: FlowCollector<List<User>>) :
    FlowCollector<List<LocalUser>> {
    override suspend fun emit(value: List<LocalUser>) {
        // Keeps order and size; an empty list is forwarded empty.
        val mapped: List<User> = value.map(transform = LocalUser::toDomain)
        downstream.emit(mapped)
    }
}
