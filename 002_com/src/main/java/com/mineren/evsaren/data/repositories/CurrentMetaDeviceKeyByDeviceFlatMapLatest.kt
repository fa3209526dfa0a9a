/*
 * Turns the current device into MetaDeviceKeyResult values: a single Unavailable when there is
 * none, otherwise its key updates, each handed with the device to
 * CurrentMetaDeviceKeyFlatMapLatest.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.MetaDeviceKeyResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

internal class CurrentMetaDeviceKeyByDeviceFlatMapLatest(private val deviceKeyRepositoryImpl: DeviceKeyRepositoryImpl) {
    suspend operator fun invoke(collector: FlowCollector<MetaDeviceKeyResult>, it: Device?) = collector.emitAll(
        if (it == null) flowOf(MetaDeviceKeyResult.Unavailable)
        else deviceKeyRepositoryImpl.observeDeviceKeyByDeviceId(it.deviceId).transformLatest(
            CurrentMetaDeviceKeyFlatMapLatest(it)::invoke
        )
    )
}
