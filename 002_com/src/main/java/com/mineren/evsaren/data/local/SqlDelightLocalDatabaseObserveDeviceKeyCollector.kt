/*
 * Forwards each nullable database DeviceKey to the wrapped collector after converting it to a
 * LocalDeviceKey.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.db.DeviceKey
import kotlinx.coroutines.flow.FlowCollector

class SqlDelightLocalDatabaseObserveDeviceKeyCollector(
    private val collector: FlowCollector<LocalDeviceKey?>,
) : FlowCollector<DeviceKey?> {

    override suspend fun emit(value: DeviceKey?) {
        // Null emissions stay null instead of being converted, so the downstream collector must
        // accept null.
        val local = value?.toLocal()
        collector.emit(local)
    }
}
