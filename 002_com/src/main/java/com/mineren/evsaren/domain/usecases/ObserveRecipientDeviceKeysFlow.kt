/*
 * Combines several nullable device-key flows into one map of the present keys by id. The map is
 * rebuilt whenever any source flow emits.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.DeviceKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class ObserveRecipientDeviceKeysFlow(
    private val flowArray: Array<Flow<DeviceKey?>>,
) : Flow<Map<String, DeviceKey>> {
    override suspend fun collect(collector: FlowCollector<Map<String, DeviceKey>>) {
        // Index the latest non-null device keys by their id
        combine(*flowArray) { deviceKeyArray ->
            deviceKeyArray.asSequence()
                .filterNotNull()
                .toList()
                .associateBy { it.id }
        }.collect(collector)
    }
}
