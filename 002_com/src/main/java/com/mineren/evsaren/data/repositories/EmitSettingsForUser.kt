/*
 * Forwards each settings value for one user and zone from the repository's observing flow into the
 * caller's collector.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.UserZoneSettings

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun UserZoneSettingsRepositoryImpl.emitSettingsForUser(
    collector: FlowCollector<UserZoneSettings?>,
    userId: String,
    zoneId: String,
) {
    val flow = observeSettingsByUserAndZone(userId, zoneId)
    // emitAll collects the whole flow, so this call suspends until that flow completes or is
    // cancelled.
    collector.emitAll(flow)
}
