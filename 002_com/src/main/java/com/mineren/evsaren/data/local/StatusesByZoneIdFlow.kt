/*
 * Presents an untyped upstream flow as a flow of LocalStatus lists.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatusesByZoneIdFlow(
    private val upstream: Flow<Any?>,
) : Flow<List<LocalStatus>> {
    override suspend fun collect(collector: FlowCollector<List<LocalStatus>>) {
        // The wrapping collector receives every upstream value and decides what reaches the
        // downstream collector.
        upstream.collect(StatusesByZoneIdCollector(collector))
    }
}
