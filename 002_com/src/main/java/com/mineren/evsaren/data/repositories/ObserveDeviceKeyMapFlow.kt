/*
 * Flow mapping nullable local device keys to domain keys. Each collect collects the source through
 * the mapping collector.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.domain.models.DeviceKey

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveDeviceKeyMapFlow(
    private val source: Flow<LocalDeviceKey?>,
) : Flow<DeviceKey?> {
    override suspend fun collect(collector: FlowCollector<DeviceKey?>) {
        source.collect(ObserveDeviceKeyMapCollector<LocalDeviceKey?>(collector))
    }

}
