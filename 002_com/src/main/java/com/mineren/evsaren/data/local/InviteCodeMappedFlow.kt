/*
 * Maps a nullable database invite code flow to local codes by wrapping collectors in
 * InviteCodeMappedCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalInviteCode
import com.mineren.evsaren.db.InviteCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InviteCodeMappedFlow(
    private val upstream: Flow<InviteCode?>,
) : Flow<LocalInviteCode?> {
    /**
     * Mapping happens only while collected, once per collector.
     */
    override suspend fun collect(collector: FlowCollector<LocalInviteCode?>) =
        upstream.collect(InviteCodeMappedCollector(collector))
}
