/*
 * Forwards each list of user-zone settings to the wrapped collector as the same object, with null
 * entries left in place.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import kotlinx.coroutines.flow.FlowCollector

private class UserZoneSettingsByZoneIdCollector<T: List<LocalUserZoneSettings?>>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
