package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.db.Zone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wrapper around a Flow of List<Zone> whose only job is to convert them to List<LocalZone>.
 *
 */
class ObserveZonesByUserIdFlow(private val upstream: Flow<List<Zone>>) : Flow<List<LocalZone>> {

    /**
     * Nothing is buffered here: each upstream list is converted and passed on before upstream
     * continues.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalZone>>) {
        upstream.collect(ObserveZonesByUserIdCollector(collector))
    }

}
