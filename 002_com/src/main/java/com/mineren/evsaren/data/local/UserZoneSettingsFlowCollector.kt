/*
 * Maps each nullable zone settings emission to its local form before forwarding it, preserving
 * emission order.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.UserZoneSettings
import kotlinx.coroutines.flow.FlowCollector

class UserZoneSettingsFlowCollector(
    private val downstream: FlowCollector<LocalUserZoneSettings?>,
) : FlowCollector<UserZoneSettings?> {
    override suspend fun emit(value: UserZoneSettings?) {
        // A null emission is passed on as null without calling toLocal.
        downstream.emit(value?.toLocal())
    }
}
