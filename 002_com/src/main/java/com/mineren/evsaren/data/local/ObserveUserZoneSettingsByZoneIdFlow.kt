/*
 * Turns a flow of database zone settings lists into a flow of local entities. collect subscribes
 * to the upstream flow through a converting collector that wraps the caller's collector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.db.UserZoneSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveUserZoneSettingsByZoneIdFlow(
    private val upstream: Flow<List<UserZoneSettings>>,
) : Flow<List<LocalUserZoneSettings>> {

    override suspend fun collect(collector: FlowCollector<List<LocalUserZoneSettings>>) {
        // Each collect call starts its own upstream collection and returns only when that
        // collection ends.
        upstream.collect(
            ObserveUserZoneSettingsByZoneIdCollector(collector)
        )
    }
}
