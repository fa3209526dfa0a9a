/*
 * Maps a flow of realtime client statuses to a connected Boolean flow by collecting upstream
 * through ConnectedMapCollector.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.remote.RealtimeClientStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectedMapFlow(
    private val upstream: Flow<RealtimeClientStatus>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing is deduplicated, so repeated statuses yield repeated Booleans.
        upstream.collect(
            ConnectedMapCollector(
                collector
            )
        )
    }
}
