/*
 * Adapts a flow of DeviceKey lists into a flow of LocalDeviceKey lists by wrapping each downstream
 * collector in SqlDelightLocalDatabaseObserveDeviceKeysByUserIdCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.db.DeviceKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SqlDelightLocalDatabaseObserveDeviceKeysByUserIdFlow(
    private val flow: Flow<List<DeviceKey>>,
) : Flow<List<LocalDeviceKey>> {

    override suspend fun collect(collector: FlowCollector<List<LocalDeviceKey>>) {
        // Each collect call subscribes to the source flow separately and converts every list it
        // emits.
        flow.collect(SqlDelightLocalDatabaseObserveDeviceKeysByUserIdCollector(collector))
    }
}
