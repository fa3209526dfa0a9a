package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.db.ZoneKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * A wrapper around [FlowCollector] that maps a list of [ZoneKey]s to a list of [LocalZoneKey]s.
 *
 */
class ObserveZoneKeysByDeviceKeyIdCollector(
    private val downstream: FlowCollector<List<LocalZoneKey>>,
) : FlowCollector<List<ZoneKey>> {

    /**
     * An empty list is still forwarded as empty; item order is kept and each item converted once.
     */
    override suspend fun emit(value: List<ZoneKey>) {
        downstream.emit(value.map { it.toLocal() })
    }

}
