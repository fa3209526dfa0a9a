/*
 * Presents a nullable database user settings flow as a nullable local settings flow by wrapping
 * each downstream collector in the converting collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserSettings
import com.mineren.evsaren.db.UserSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserSettingsByUserIdFlow(
    private val upstream: Flow<UserSettings?>,
) : Flow<LocalUserSettings?> {
    override suspend fun collect(collector: FlowCollector<LocalUserSettings?>) {
        // Each collect call starts a fresh upstream collection, and conversion happens only while
        // it runs.
        upstream.collect(UserSettingsByUserIdFlowCollector(collector))
    }
}
