/*
 * Maps each emission of a nullable database zone key to its local form, so collectors see local
 * zone keys.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.db.ZoneKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveZoneKeyFlow(private val upstream: Flow<ZoneKey?>) : Flow<LocalZoneKey?> {
    override suspend fun collect(collector: FlowCollector<LocalZoneKey?>) {
        upstream.collect(object: FlowCollector<ZoneKey?> {
            // Null passes through as null, and toLocal runs only for keys that are present.
            override suspend fun emit(value: ZoneKey?) = collector.emit(value?.toLocal())
        })
    }
}
