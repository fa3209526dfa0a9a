/*
 * Copies the zone name and the isOwner flag from each emitted pair into the owner's UI state
 * together, so both change in one update.
 */
package com.mineren.evsaren.features.zone.settings

import com.mineren.evsaren.domain.models.Zone
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ZoneAndOwnerCollector(
    private val owner: DefaultZoneSettingsComponent
) : FlowCollector<Pair<Zone, Boolean>> {
    override suspend fun emit(value: Pair<Zone, Boolean>) {
        val (zone, isOwner) = value
        owner._uiState.update { it.copy(zoneName = zone.name, isOwner = isOwner) }
    }
}
