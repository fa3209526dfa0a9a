/*
 * Exposes a nullable LocalDeviceKey flow as a nullable DeviceKey flow. Collecting it collects the
 * source through LocalDeviceKeyCollector, which converts and forwards each item.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.domain.models.DeviceKey

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LocalDeviceKeyFlow(
    private val source: Flow<LocalDeviceKey?>,
) : Flow<DeviceKey?> {
    override suspend fun collect(collector: FlowCollector<DeviceKey?>) {
        source.collect(LocalDeviceKeyCollector(collector))
    }
}
