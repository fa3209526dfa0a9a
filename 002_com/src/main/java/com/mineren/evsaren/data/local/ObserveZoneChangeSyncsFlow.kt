/*
 * Turns each upstream list of zone sync rows into a map from zone id to last synced change id,
 * emitting one map per list.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.db.ObserveZoneChangeSyncs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveZoneChangeSyncsFlow(private val upstream: Flow<List<ObserveZoneChangeSyncs>>): Flow<Map<String, Long>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Long>>) {
        upstream.collect(object: FlowCollector<List<ObserveZoneChangeSyncs>> {
            override suspend fun emit(value: List<ObserveZoneChangeSyncs>) {
                // If a zone id appears twice, associate keeps the later row's value: rows (z1, 5)
                // and (z1, 7) give {z1=7}.
                val syncsMap = value.associate { it.zone_id to it.last_synced_change_id }
                collector.emit(syncsMap)
            }

        })
    }
}
