/*
 * Contract through which the join-zone screen reads its state and sends code, name, join and back
 * events.
 */
package com.mineren.evsaren.features.joinzone

import com.mineren.evsaren.domain.models.DeviceKey
import kotlinx.coroutines.flow.StateFlow

interface JoinZoneComponent {
    val uiState: StateFlow<JoinZoneScreenState>
    fun onJoinZone(shortcode: String, deviceKey: DeviceKey)
    fun onInviteCodeChanged(code: String)
    fun onDisplayNameChanged(name: String)
    fun onNavigateBack()
}
