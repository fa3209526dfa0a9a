package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.User

/**
 * [FlowCollector] that forwards every emitted [LocalUser] to [downstream], converted from its row
 *
 * Forwards the user unchanged in the caller's coroutine, preserving Flow's context rule.
 */
class UserCollector<T : Any?>(
    private val downstream: FlowCollector<LocalUser?>
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // Null survives the cast and is emitted as null; other non-User values throw.
        val rawUser = value as User?
        val local = rawUser?.toLocal()
        downstream.emit(local)
    }
}
