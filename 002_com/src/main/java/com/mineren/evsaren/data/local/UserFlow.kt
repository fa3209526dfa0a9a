/*
 * Exposes an untyped upstream flow as a flow of a nullable LocalUser.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUser

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserFlow(
    private val upstream: Flow<Any?>,
) : Flow<LocalUser?> {
    override suspend fun collect(collector: FlowCollector<LocalUser?>) {
        // Each collect call builds a new UserCollector, so separate collections never share a
        // collector instance.
        upstream.collect(UserCollector(collector))
    }
}
