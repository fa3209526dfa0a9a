/*
 * Wraps a SQLDelight flow of nullable ZoneKey rows as a flow of nullable LocalZoneKey values, and
 * each collect call starts a new collection of the source.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.db.ZoneKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms a SQLDelight `ZoneKey?` Flow into a `LocalZoneKey?` Flow.
 */
class ZoneKeyFlow(private val source: Flow<ZoneKey?>) : Flow<LocalZoneKey?> {
    override suspend fun collect(collector: FlowCollector<LocalZoneKey?>) {
        source.collect(ZoneKeyCollector(collector))
    }
}
