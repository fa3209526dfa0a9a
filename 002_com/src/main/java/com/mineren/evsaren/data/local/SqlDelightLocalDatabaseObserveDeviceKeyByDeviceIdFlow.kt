/*
 * Adapts a nullable DeviceKey flow into a nullable LocalDeviceKey flow by wrapping each downstream
 * collector in SqlDelightLocalDatabaseObserveDeviceKeyByDeviceIdCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.db.DeviceKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SqlDelightLocalDatabaseObserveDeviceKeyByDeviceIdFlow(
    private val flow: Flow<DeviceKey?>,
) : Flow<LocalDeviceKey?> {

    override suspend fun collect(collector: FlowCollector<LocalDeviceKey?>) {
        // Every collect call starts its own collection of the source flow, so mapping happens once
        // per emission per collector.
        flow.collect(SqlDelightLocalDatabaseObserveDeviceKeyByDeviceIdCollector(collector))
    }
}
