/*
 * Forwards each list of nullable local zone keys to the wrapped collector without conversion or
 * filtering.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import kotlinx.coroutines.flow.FlowCollector

private class ZoneKeysByDeviceKeyIdCollector<T: List<LocalZoneKey?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
