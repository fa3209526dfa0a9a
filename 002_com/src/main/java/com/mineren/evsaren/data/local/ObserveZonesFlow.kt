package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.db.Zone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wrapper around a Flow of List<Zone> whose only job is to convert them to List<LocalZone>.
 */
class ObserveZonesFlow(private val upstream: Flow<List<Zone>>) : Flow<List<LocalZone>> {

    /**
     * Runs upstream in the caller's coroutine; cancelling this collection cancels the upstream
     * collection as well.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalZone>>) {
        upstream.collect(ObserveZonesCollector(collector))
    }

}
