/*
 * Converts each emitted database DeviceKey into a LocalDeviceKey before forwarding it to the
 * wrapped downstream collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.db.DeviceKey
import kotlinx.coroutines.flow.FlowCollector

class SqlDelightLocalDatabaseObserveDeviceKeyByDeviceIdCollector(
    private val collector: FlowCollector<LocalDeviceKey?>,
) : FlowCollector<DeviceKey?> {

    override suspend fun emit(value: DeviceKey?) {
        // A null value passes through as null; only non-null keys go through toLocal.
        val local = value?.toLocal()
        collector.emit(local)
    }
}
