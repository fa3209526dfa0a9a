package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.db.ZoneKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A wrapper around [Flow] that maps a list of [ZoneKey]s to a list of [LocalZoneKey]s.
 *
 */
class ObserveZoneKeysByDeviceKeyIdFlow(
    private val upstream: Flow<List<ZoneKey>>,
) : Flow<List<LocalZoneKey>> {

    /**
     * Each collection wraps its own collector, so no state is shared between concurrent collectors
     * of this flow.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalZoneKey>>) {
        upstream.collect(ObserveZoneKeysByDeviceKeyIdCollector(collector))
    }

}
