package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.db.ZoneKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * A wrapper around [FlowCollector] that maps a list of [ZoneKey]s to a list of [LocalZoneKey]s.
 *
 */
class ObserveZoneKeysByZoneIdCollector(
    private val downstream: FlowCollector<List<LocalZoneKey>>,
) : FlowCollector<List<ZoneKey>> {

    /**
     * Suspends until downstream finishes, so upstream waits too; a throwing toLocal ends the
     * collection.
     */
    override suspend fun emit(value: List<ZoneKey>) {
        downstream.emit(value.map { it.toLocal() })
    }

}
