/*
 * Contract for the zone list screen: observable state plus create, join and zone-selection
 * actions.
 */
package com.mineren.evsaren.features.zonelist

import kotlinx.coroutines.flow.StateFlow

interface ZoneListComponent {
    val uiState: StateFlow<ZoneListScreenState>
    fun onCreateZoneClick()
    fun onJoinZoneClick()
    fun onZoneSelected(zoneId: String)
}
