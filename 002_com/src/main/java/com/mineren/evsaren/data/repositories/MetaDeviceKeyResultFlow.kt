/*
 * Presents a flow of nullable Device as a flow of MetaDeviceKeyResult bound to one deviceKey. Each
 * collection collects the source once through a new MetaDeviceKeyResultCollector, so every device
 * update, null included, yields exactly one result downstream.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.MetaDeviceKeyResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MetaDeviceKeyResultFlow(
    private val source: Flow<Device?>,
    private val deviceKey: DeviceKey,
) : Flow<MetaDeviceKeyResult> {
    override suspend fun collect(collector: FlowCollector<MetaDeviceKeyResult>) {
        source.collect(
            MetaDeviceKeyResultCollector(
                downstream = collector,
                deviceKey = deviceKey,
            ),
        )
    }
}
