/*
 * Zone upsert step that passes the device key unchanged to the repository's safeUpsertDeviceKey.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.DeviceKey

internal class DeviceKeyZoneSyncOperationUpsert(
    private val receiver: DeviceKeyRepositoryImpl,
) {
    suspend operator fun invoke(deviceKey: DeviceKey) {
        receiver.safeUpsertDeviceKey(deviceKey = deviceKey)
    }
}
