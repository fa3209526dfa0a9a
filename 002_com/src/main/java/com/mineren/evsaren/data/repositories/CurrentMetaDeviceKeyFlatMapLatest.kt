/*
 * Turns a nullable device key into a single MetaDeviceKeyResult and sends it to the given
 * collector. A present key is paired with the device fixed at construction.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.MetaDeviceKey
import com.mineren.evsaren.domain.models.MetaDeviceKeyResult

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class CurrentMetaDeviceKeyFlatMapLatest(
    private val device: Device,
) {
    suspend operator fun invoke(
        collector: FlowCollector<MetaDeviceKeyResult>,
        deviceKey: DeviceKey?,
    ) {
        // A null key becomes Unavailable. Otherwise the constructor's device is combined with this
        // key, so the device part stays the same across every call.
        val newFlow = if (deviceKey == null) {
            flowOf(MetaDeviceKeyResult.Unavailable)
        } else {
            flowOf(
                MetaDeviceKeyResult.Available(
                    metaDeviceKey = MetaDeviceKey(
                        device = device,
                        deviceKey = deviceKey,
                    )
                )
            )
        }
        // emitAll returns once the one value has been collected downstream.
        collector.emitAll(newFlow)
    }
}
