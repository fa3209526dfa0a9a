/*
 * Adapts a nullable Candy flow into a nullable LocalCandy flow by wrapping the downstream
 * collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.db.Candy

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveCandyByIdFlow(
    private val upstream: Flow<Candy?>,
) : Flow<LocalCandy?> {
    override suspend fun collect(collector: FlowCollector<LocalCandy?>) {
        // Suspends until the upstream flow completes or is cancelled.
        upstream.collect(ObserveCandyByIdCollector(collector))
    }
}
