package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.db.Zone
import kotlinx.coroutines.flow.FlowCollector

/**
 * A wrapper around [FlowCollector] that maps a list of [Zone]s to a list of [LocalZone]s.
 *
 */
class ObserveZonesByUserIdCollector(
    private val downstream: FlowCollector<List<LocalZone>>,
) : FlowCollector<List<Zone>> {

    /**
     * Conversion runs in whatever context upstream emits from; exceptions from toLocal propagate
     * back to upstream.
     */
    override suspend fun emit(value: List<Zone>) {
        downstream.emit(value.map { it.toLocal() })
    }

}
