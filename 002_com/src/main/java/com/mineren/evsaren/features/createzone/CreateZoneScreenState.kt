package com.mineren.evsaren.features.createzone

import com.mineren.evsaren.core.error.RpcErrorCode
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey

/**
 * Screen state for creating a new zone
 */
data class CreateZoneScreenState(
    val zoneName: String = "",
    val zoneDescription: String = "",
    val isCreating: Boolean = false,
    val error: String? = null,
    val errorCode: RpcErrorCode? = null,
    val currentDevice: Device? = null,
    val currentDeviceKey: DeviceKey? = null,
    val createdZoneId: String? = null,
)
