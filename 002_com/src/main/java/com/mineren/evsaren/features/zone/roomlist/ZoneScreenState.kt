/*
 * Immutable snapshot of the zone screen: the zone, its pending key requests, a loading flag, an
 * approval error, and the key and device data that onAdmitUser takes.
 */
package com.mineren.evsaren.features.zone.roomlist

import com.mineren.evsaren.core.error.RpcErrorCode
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.Zone
import com.mineren.evsaren.domain.models.ZoneKeyRequestWithDeviceKey

/**
 * Only decryptedZoneKey lacks a default, so every construction must supply it.
 */
data class ZoneScreenState(
    val zone: Zone? = null,
    val pendingRequests: List<ZoneKeyRequestWithDeviceKey> = emptyList(),
    val isLoading: Boolean = false,
    val approvalError: RpcErrorCode? = null,
    val decryptedZoneKey: DecryptedZoneKey,
    val currentDevice: Device? = null,
    val currentDeviceKey: DeviceKey? = null
)
