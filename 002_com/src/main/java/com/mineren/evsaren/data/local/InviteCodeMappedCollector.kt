/*
 * Converts each nullable database invite code to a local one before emitting downstream.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalInviteCode
import com.mineren.evsaren.db.InviteCode
import kotlinx.coroutines.flow.FlowCollector

class InviteCodeMappedCollector(
    private val downstream: FlowCollector<LocalInviteCode?>,
) : FlowCollector<InviteCode?> {
    override suspend fun emit(value: InviteCode?) {
        // Null emissions pass through unchanged as null.
        downstream.emit(value?.toLocal())
    }
}
