/*
 * Forwards nullable database invite codes downstream as nullable local invite codes.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalInviteCode
import com.mineren.evsaren.db.InviteCode
import kotlinx.coroutines.flow.FlowCollector

class InviteCodeByZoneIdMappedCollector(
    private val downstream: FlowCollector<LocalInviteCode?>,
) : FlowCollector<InviteCode?> {
    override suspend fun emit(value: InviteCode?) {
        // Null stays null; toLocal runs only on non-null codes.
        downstream.emit(value?.toLocal())
    }
}
