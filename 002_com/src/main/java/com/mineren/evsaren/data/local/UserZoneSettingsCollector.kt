/*
 * Hands every nullable settings value straight to the wrapped collector, so a null reaches it as
 * null rather than being skipped.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import kotlinx.coroutines.flow.FlowCollector

private class UserZoneSettingsCollector<T: LocalUserZoneSettings?>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
