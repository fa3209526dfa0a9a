/*
 * Forwards each device key, or null, to downstream unchanged; emit suspends until downstream's
 * emit returns.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import kotlinx.coroutines.flow.FlowCollector

private class ObserveDeviceKeyByDeviceIdCollector<T>(
    private val downstream: FlowCollector<LocalDeviceKey?>
) : FlowCollector<LocalDeviceKey?> {
    override suspend fun emit(userId: LocalDeviceKey?) {
        return downstream.emit(value = userId)
    }
}
