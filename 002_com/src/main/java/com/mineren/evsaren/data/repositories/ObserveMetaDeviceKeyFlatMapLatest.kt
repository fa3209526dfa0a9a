/*
 * Maps a nullable device key to a flow of MetaDeviceKeyResult and forwards everything that flow
 * emits to the collector. A null key yields one Unavailable. Otherwise the owner's device is
 * observed by user id and combined with the key.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.MetaDeviceKeyResult

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ObserveMetaDeviceKeyFlatMapLatest(
    private val repository: DeviceKeyRepositoryImpl,
) {
    suspend operator fun invoke(
        collector: FlowCollector<MetaDeviceKeyResult>,
        deviceKey: DeviceKey?,
    ) {
        val newFlow = if (deviceKey == null) {
            flowOf(MetaDeviceKeyResult.Unavailable)
        } else {
            // Pair the key owner's device with the key as it changes
            MetaDeviceKeyResultFlow(
                repository
                    .deviceRepository
                    .observeDeviceByUserId(userId = deviceKey.userId),
                deviceKey,
            )
        }
        // emitAll suspends while the chosen flow runs. With an observed device it lasts until that
        // flow ends or the caller is cancelled.
        collector.emitAll(newFlow)
    }

}
