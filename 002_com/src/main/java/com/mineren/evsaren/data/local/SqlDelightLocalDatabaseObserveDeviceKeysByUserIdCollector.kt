/*
 * Maps each emitted list of database DeviceKey rows to LocalDeviceKey values before passing it
 * downstream.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.db.DeviceKey
import kotlinx.coroutines.flow.FlowCollector

class SqlDelightLocalDatabaseObserveDeviceKeysByUserIdCollector(
    private val collector: FlowCollector<List<LocalDeviceKey>>,
) : FlowCollector<List<DeviceKey>> {

    override suspend fun emit(value: List<DeviceKey>) {
        // Order and size are kept, so an empty list is forwarded as an empty list.
        val mapped = value.map { it.toLocal() }
        collector.emit(mapped)
    }
}
