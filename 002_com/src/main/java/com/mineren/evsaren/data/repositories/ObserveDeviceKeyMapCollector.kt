/*
 * Collector adapter: each nullable local device key is cast, mapped to the domain model and
 * forwarded.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.mappers.toDomain

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveDeviceKeyMapCollector<T>(
    private val downstream: FlowCollector<DeviceKey?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null is forwarded as null. A value that is not a LocalDeviceKey throws
        // ClassCastException.
        val deviceKey = (value as LocalDeviceKey?)?.toDomain()
        downstream.emit(deviceKey)
    }

}
