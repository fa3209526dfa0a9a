/*
 * Adapts a nullable ZoneKey flow into nullable LocalZoneKey emissions, keeping no state between
 * collections.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.db.ZoneKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms a SQLDelight `ZoneKey?` Flow into a `LocalZoneKey?` Flow.
 */
class ZoneKeyForDeviceFlow(private val source: Flow<ZoneKey?>) : Flow<LocalZoneKey?> {
    override suspend fun collect(collector: FlowCollector<LocalZoneKey?>) {
        // ZoneKeyForDeviceCollector decides, for each upstream value, what reaches the downstream
        // collector.
        source.collect(ZoneKeyForDeviceCollector(collector))
    }
}
