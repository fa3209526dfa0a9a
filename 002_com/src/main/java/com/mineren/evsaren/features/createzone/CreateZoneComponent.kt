/*
 * Declares the create-zone screen contract: observable state plus handlers for editing name and
 * description, creating the zone for a device and key, and navigating back.
 */
package com.mineren.evsaren.features.createzone

import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey

import kotlinx.coroutines.flow.StateFlow

interface CreateZoneComponent {
    val uiState: StateFlow<CreateZoneScreenState>

    fun onZoneNameChanged(name: String)
    fun onZoneDescriptionChanged(description: String)
    fun onCreateZone(device: Device, deviceKey: DeviceKey)
    fun onNavigateBack()
}
