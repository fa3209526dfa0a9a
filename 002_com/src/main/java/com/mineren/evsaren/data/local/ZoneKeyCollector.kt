package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.db.ZoneKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * Null keys are forwarded as null; nothing is dropped or replaced.
 */
internal class ZoneKeyCollector(
    private val flow: FlowCollector<LocalZoneKey?>
): FlowCollector<ZoneKey?> {
    override suspend fun emit(value: ZoneKey?) {
        flow.emit(value?.toLocal())
    }
}
