package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.db.User

import kotlinx.coroutines.flow.FlowCollector

class UserCollector<T : Any?>(
    private val downstream: FlowCollector<LocalUser?>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Null survives the cast and is emitted as null; other non-User values throw.
        val rawUser = value as User?
        val local = rawUser?.let(::toLocal)
        downstream.emit(local)
    }
}
