/*
 * Bundles the join-zone screen's typed input, joining flag, error details and current device into
 * one immutable value.
 */
package com.mineren.evsaren.features.joinzone

import com.mineren.evsaren.core.error.RpcErrorCode
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey

/**
 * The defaults give an idle, empty screen with no error and no device.
 */
data class JoinZoneScreenState(
    val inviteCode: String = "",
    val displayName: String = "",
    val isJoining: Boolean = false,
    val error: String? = null,
    val errorCode: RpcErrorCode? = null,
    val currentDevice: Device? = null,
    val currentDeviceKey: DeviceKey? = null,
)
