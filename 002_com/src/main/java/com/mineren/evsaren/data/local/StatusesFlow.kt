/*
 * Turns an untyped upstream flow into a flow of LocalStatus lists by wrapping the downstream
 * collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatusesFlow(
    private val upstream: Flow<Any?>,
) : Flow<List<LocalStatus>> {
    override suspend fun collect(collector: FlowCollector<List<LocalStatus>>) {
        // This call suspends until the upstream completes, so cancelling the caller also stops the
        // upstream.
        upstream.collect(StatusesCollector(collector))
    }
}
