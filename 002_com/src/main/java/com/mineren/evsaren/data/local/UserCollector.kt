package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalUser] to [downstream] unchanged
 */
private class UserCollector<T>(
    private val downstream: FlowCollector<LocalUser>
) : FlowCollector<LocalUser> {
    /**
     * Forwards the user unchanged in the caller's coroutine, preserving Flow's context rule.
     */
    override suspend fun emit(value: LocalUser) =
        downstream.emit(value)
}
