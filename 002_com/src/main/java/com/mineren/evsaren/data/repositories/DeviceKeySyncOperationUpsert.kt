/*
 * Upsert step that passes the device key unchanged to the repository's safeUpsertDeviceKey.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.DeviceKey

internal class DeviceKeySyncOperationUpsert(
    private val receiver: DeviceKeyRepositoryImpl,
) {
    suspend operator fun invoke(deviceKey: DeviceKey) {
        receiver.safeUpsertDeviceKey(deviceKey = deviceKey)
    }
}
