/*
 * Maps each emission of a nullable database zone to its local form.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.db.Zone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveZoneFlow(private val upstream: Flow<Zone?>) : Flow<LocalZone?> {
    override suspend fun collect(collector: FlowCollector<LocalZone?>) {
        upstream.collect(object: FlowCollector<Zone?> {
            // A null upstream value is forwarded as null without calling toLocal.
            override suspend fun emit(value: Zone?) = collector.emit(value?.toLocal())
        })
    }
}
