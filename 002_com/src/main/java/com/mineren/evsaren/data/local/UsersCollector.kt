/*
 * Passes every list of users through unchanged, so the wrapped collector sees exactly the values
 * and order emitted here.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser
import kotlinx.coroutines.flow.FlowCollector

private class UsersCollector<T: List<LocalUser?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
