/*
 * Converts each nullable user zone settings emission to its local form and passes it downstream,
 * one output per input, in order.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.UserZoneSettings
import kotlinx.coroutines.flow.FlowCollector

class UserZoneSettingsByUserAndZoneFlowCollector(
    private val downstream: FlowCollector<LocalUserZoneSettings?>,
) : FlowCollector<UserZoneSettings?> {
    override suspend fun emit(value: UserZoneSettings?) {
        // A null value bypasses toLocal and reaches downstream as null.
        downstream.emit(value?.toLocal())
    }
}
