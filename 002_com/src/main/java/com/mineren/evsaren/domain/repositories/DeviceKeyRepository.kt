package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.MetaDeviceKeyResult
import kotlinx.coroutines.flow.Flow

interface DeviceKeyRepository {
    /** Device key for the local device. */
    val currentDeviceKey: Flow<DeviceKey?>

    /** Device key by device key ID (own or attendee). */
    fun observeDeviceKey(deviceKeyId: String): Flow<DeviceKey?>

    /**
     * Meta-level device key for the local device.
     */
    val currentMetaDeviceKey: Flow<MetaDeviceKeyResult>

    /**
     * Meta-level device key observed by device key ID.
     *
     * Like [currentMetaDeviceKey] but for any device key (own or another user's).
     */
    fun observeMetaDeviceKey(deviceKeyId: String): Flow<MetaDeviceKeyResult>

    /**
     * Registers the given device and returns the device key issued for it.
     */
    suspend fun registerDevice(device: Device): Result<DeviceKey>

    /**
     * Each entry pairs a zone ID with the sync position to resume from for that zone.
     */
    suspend fun syncDeviceKeysByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>

    /**
     * The user's own keys sync from one change ID rather than from per-zone positions.
     */
    suspend fun syncOwnDeviceKeys(lastSyncedChangeId: Long): Result<Unit>

    suspend fun safeUpsertDeviceKey(deviceKey: DeviceKey)

    suspend fun deleteDeviceKey(id: String)

    /** Inserts a placeholder device key if the referenced key doesn't exist locally. */
    suspend fun ensurePlaceholder(deviceKeyId: String)

    suspend fun getDeviceKeyIdsByUserId(userId: String): List<String>

    /**
     * Also returns keys marked deleted, unlike getDeviceKeyIdsByUserId.
     */
    suspend fun getAllDeviceKeyIdsByUserIdIncludingDeleted(userId: String): List<String>

    /**
     * Removes every device key belonging to this user in one call.
     */
    suspend fun deleteDeviceKeysByUserId(userId: String)
}
