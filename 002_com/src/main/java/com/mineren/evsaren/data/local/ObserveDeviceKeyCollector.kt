/*
 * Passes each observed device key straight to downstream, null included, so any exception thrown
 * downstream reaches the caller of emit.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import kotlinx.coroutines.flow.FlowCollector

private class ObserveDeviceKeyCollector<T>(
    private val downstream: FlowCollector<LocalDeviceKey?>
) : FlowCollector<LocalDeviceKey?> {
    override suspend fun emit(userId: LocalDeviceKey?) {
        return downstream.emit(value = userId)
    }
}
