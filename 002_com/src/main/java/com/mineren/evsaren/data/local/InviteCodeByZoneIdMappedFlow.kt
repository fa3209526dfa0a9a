/*
 * Presents a flow of nullable database invite codes as nullable local codes through
 * InviteCodeByZoneIdMappedCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalInviteCode
import com.mineren.evsaren.db.InviteCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InviteCodeByZoneIdMappedFlow(
    private val upstream: Flow<InviteCode?>,
) : Flow<LocalInviteCode?> {
    /**
     * Each collect starts a separate upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<LocalInviteCode?>) =
        upstream.collect(InviteCodeByZoneIdMappedCollector(collector))
}
