package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.db.ZoneKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A wrapper around [Flow] that maps a list of [ZoneKey]s to a list of [LocalZoneKey]s.
 *
 */
class ObserveZoneKeysByZoneIdFlow(
    private val upstream: Flow<List<ZoneKey>>,
) : Flow<List<LocalZoneKey>> {

    /**
     * A fresh collector per call keeps concurrent collections independent; completion and errors
     * pass straight through from upstream.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalZoneKey>>) {
        upstream.collect(ObserveZoneKeysByZoneIdCollector(collector))
    }

}
