/*
 * Relays each list of device keys to downstream as the same list object, without copying, sorting
 * or filtering.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import kotlinx.coroutines.flow.FlowCollector

private class ObserveDeviceKeysByUserIdCollector<T>(
    private val downstream: FlowCollector<List<LocalDeviceKey>>
) : FlowCollector<List<LocalDeviceKey>> {
    override suspend fun emit(userId: List<LocalDeviceKey>) {
        return downstream.emit(value = userId)
    }
}
