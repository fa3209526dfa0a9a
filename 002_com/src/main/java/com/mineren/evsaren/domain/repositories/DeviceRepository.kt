package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.Device
import kotlinx.coroutines.flow.Flow

/**
 * Repository for device (meta-device) lifecycle management.
 *
 * A "device" represents the identity of an installed app instance.
 */
interface DeviceRepository {
    /** Observes the current meta-device from local database. */
    val currentDevice: Flow<Device?>

    /** Observes a device by owner user ID from the local database. */
    fun observeDeviceByUserId(userId: String): Flow<Device?>

    /**
     * Ensures the meta-device is initialized for the given user after login.
     */
    suspend fun initializeDevice(userId: String): Result<Unit>

    /**
     * Clears the device keys for the given user.
     */
    suspend fun clearDeviceKeysForUser(userId: String)
}
