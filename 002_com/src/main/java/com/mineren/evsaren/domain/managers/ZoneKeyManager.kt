package com.mineren.evsaren.domain.managers

import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.NewZoneKeyData

/**
 * Creates zone keys and wraps/unwraps them between devices (ECDH on the transport keys, HKDF,
 * AES-256-GCM).
 */
interface ZoneKeyManager {
    /** A new random zone key, in the clear and wrapped for [device] itself. */
    suspend fun generateWrappedZoneKey(device: Device): NewZoneKeyData

    /** Wraps [zoneKey] for the device owning [recipientDeviceTransportKey]; Base64 of the wrapped bytes. */
    suspend fun wrapZoneKeyForDevice(
        zoneKey: DecryptedZoneKey,
        recipientDeviceTransportKey: ByteArray,
        approvingDevice: Device,
        approvingDeviceKey: DeviceKey,
    ): String

    /** Unwraps a key that the device with [senderTransportKey] wrapped for [device]. */
    suspend fun unwrapZoneKey(wrappedKey: ByteArray, senderTransportKey: ByteArray, device: Device): ByteArray
}
