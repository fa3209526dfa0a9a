/*
 * Passes each nullable user-zone-settings value to the wrapped collector unchanged, null included,
 * suspending until that collector's emit returns.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import kotlinx.coroutines.flow.FlowCollector

private class UserZoneSettingsByUserAndZoneCollector<T: LocalUserZoneSettings?>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
