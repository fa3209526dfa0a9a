package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalInviteCode
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every value, null included, to the wrapped collector after converting it.
 */
internal class InviteCodeByZoneIdCollector<T>(
    private val flowCollector: FlowCollector<LocalInviteCode?>,
) : FlowCollector<LocalInviteCode?> {
    override suspend fun emit(value: LocalInviteCode?) = flowCollector.emit(value)
}
