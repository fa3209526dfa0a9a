/*
 * Feeds a collector the key stream for the device it is given, or a single null when the device is
 * null.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.Device
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class CurrentDeviceKeyFlatMapLatest(private val deviceKeyRepositoryImpl: DeviceKeyRepositoryImpl) {
    /**
     * emitAll suspends until the chosen stream completes.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>, it: Device?) = collector.emitAll(
        if (it == null) flowOf(null)
        else deviceKeyRepositoryImpl.observeDeviceKeyByDeviceId(it.deviceId)
    )
}
