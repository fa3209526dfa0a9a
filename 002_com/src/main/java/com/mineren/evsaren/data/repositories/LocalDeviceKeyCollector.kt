package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.mappers.toDomain

import kotlinx.coroutines.flow.FlowCollector

internal class LocalDeviceKeyCollector<T>(
    private val downstream: FlowCollector<DeviceKey?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be LocalDeviceKey or null; other types throw ClassCastException, and null
        // passes downstream as null.
        val localKey = value as LocalDeviceKey?
        downstream.emit(localKey?.toDomain())
    }
}
