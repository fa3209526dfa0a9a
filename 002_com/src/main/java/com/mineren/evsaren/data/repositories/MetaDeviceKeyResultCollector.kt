/*
 * Turns each nullable Device emitted upstream into a MetaDeviceKeyResult for the fixed deviceKey
 * and forwards it. Null becomes Unavailable, and a device becomes Available wrapping a
 * MetaDeviceKey of that device and key. A non-null value that is not a Device makes the cast
 * throw.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.MetaDeviceKey
import com.mineren.evsaren.domain.models.MetaDeviceKeyResult

import kotlinx.coroutines.flow.FlowCollector

internal class MetaDeviceKeyResultCollector<T>(
    private val downstream: FlowCollector<MetaDeviceKeyResult>,
    private val deviceKey: DeviceKey,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val device = value as Device?
        val result =
            if (device == null) {
                MetaDeviceKeyResult.Unavailable
            } else {
                MetaDeviceKeyResult.Available(
                    MetaDeviceKey(
                        device,
                        deviceKey,
                    ),
                )
            }
        downstream.emit(result)
    }
}
