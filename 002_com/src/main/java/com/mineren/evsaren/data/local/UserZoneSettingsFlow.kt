/*
 * Presents a nullable database zone settings flow as a nullable local zone settings flow by
 * routing each collection through the converting collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.db.UserZoneSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserZoneSettingsFlow(
    private val upstream: Flow<UserZoneSettings?>,
) : Flow<LocalUserZoneSettings?> {
    override suspend fun collect(collector: FlowCollector<LocalUserZoneSettings?>) {
        // Nothing is read or converted until a collector subscribes here.
        upstream.collect(UserZoneSettingsFlowCollector(collector))
    }
}
