/*
 * Relays each observed invite code, null included, to downstream unchanged; failures in downstream
 * propagate out of emit.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalInviteCode
import kotlinx.coroutines.flow.FlowCollector

private class ObserveInviteCodeCollector<T>(
    private val downstream: FlowCollector<LocalInviteCode?>
) : FlowCollector<LocalInviteCode?> {
    override suspend fun emit(id: LocalInviteCode?) {
        return downstream.emit(value = id)
    }
}
