/*
 * Forwards each nullable user settings emission downstream in its local form, one output per
 * input.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserSettings
import com.mineren.evsaren.db.UserSettings
import kotlinx.coroutines.flow.FlowCollector

class UserSettingsByUserIdFlowCollector(
    private val downstream: FlowCollector<LocalUserSettings?>,
) : FlowCollector<UserSettings?> {
    override suspend fun emit(value: UserSettings?) {
        // A null value skips conversion and is emitted downstream as null.
        downstream.emit(value?.toLocal())
    }
}
