/*
 * Contract for a zone screen: it exposes observable screen state and a timeline component, and
 * takes admit or ignore decisions on pending zone key requests.
 */
package com.mineren.evsaren.features.zone.roomlist

import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.ZoneKeyRequestWithDeviceKey
import com.mineren.evsaren.features.zone.timeline.TimelineComponent
import kotlinx.coroutines.flow.StateFlow

interface ZoneComponent {
    val uiState: StateFlow<ZoneScreenState>
    val timelineComponent: TimelineComponent

    /**
     * The zone key and the current device and its key are passed in as arguments, so this call
     * does not depend on which of them uiState currently holds.
     */
    fun onAdmitUser(
        zoneKeyRequestWithDeviceKey: ZoneKeyRequestWithDeviceKey,
        decryptedZoneKey: DecryptedZoneKey,
        currentDevice: Device,
        currentDeviceKey: DeviceKey
    )

    fun onIgnoreRequest(requestId: String)
}
