package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserSettings
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] that forwards every emitted [LocalUserSettings] to [downstream], converted from its row
 */
private class UserSettingsByUserIdCollector<T>(
    private val downstream: FlowCollector<LocalUserSettings>
) : FlowCollector<LocalUserSettings> {
    /**
     * Settings pass through untouched; emit returns only after the downstream collector has
     * finished.
     */
    override suspend fun emit(value: LocalUserSettings) =
        downstream.emit(value)
}
