/*
 * Presents a nullable database user zone settings flow as a nullable local zone settings flow,
 * converting every emission through the wrapping collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.db.UserZoneSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserZoneSettingsByUserAndZoneFlow(
    private val upstream: Flow<UserZoneSettings?>,
) : Flow<LocalUserZoneSettings?> {
    override suspend fun collect(collector: FlowCollector<LocalUserZoneSettings?>) {
        // Upstream is collected anew for each downstream collector, with no values shared between
        // collections.
        upstream.collect(UserZoneSettingsByUserAndZoneFlowCollector(collector))
    }
}
