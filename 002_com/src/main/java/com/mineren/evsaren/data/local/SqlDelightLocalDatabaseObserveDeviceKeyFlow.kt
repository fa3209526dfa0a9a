/*
 * Exposes a nullable DeviceKey flow as a LocalDeviceKey flow, wrapping each collector in
 * SqlDelightLocalDatabaseObserveDeviceKeyCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.db.DeviceKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SqlDelightLocalDatabaseObserveDeviceKeyFlow(
    private val flow: Flow<DeviceKey?>,
) : Flow<LocalDeviceKey?> {

    override suspend fun collect(collector: FlowCollector<LocalDeviceKey?>) {
        // Collection is lazy: the source flow runs only while a consumer collects this one.
        flow.collect(SqlDelightLocalDatabaseObserveDeviceKeyCollector(collector))
    }
}
