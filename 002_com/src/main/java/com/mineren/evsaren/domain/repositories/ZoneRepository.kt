package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey
import com.mineren.evsaren.domain.models.Zone
import kotlinx.coroutines.flow.Flow

interface ZoneRepository {
    fun observeZone(id: String): Flow<Zone?>
    fun observeCurrentZones(): Flow<List<Zone>>
    /**
     * description defaults to null; a device and its key are required to create a zone.
     */
    suspend fun createZone(name: String, device: Device, deviceKey: DeviceKey, description: String? = null): Result<CreateZoneResult>
    /**
     * displayName defaults to null; the invite is identified by shortcode alone.
     */
    suspend fun joinZoneByInvite(shortcode: String, userId: String, deviceKeyId: String, displayName: String? = null): Result<String>
    suspend fun syncZonesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>
    suspend fun safeUpsertZone(zone: Zone)
    /**
     * Contrast with requestDeleteZone, which contacts the backend.
     */
    suspend fun deleteZone(id: String)

    /**
     * Contacts the backend to request deletion of a zone.
     */
    suspend fun requestDeleteZone(zoneId: String): Result<Unit>

    /**
     * Requests to leave a zone.
     */
    suspend fun requestLeaveZone(zoneId: String): Result<Unit>

    /**
     * Withdraws a zone key request for [zoneId] from the backend.
     */
    suspend fun withdrawZoneKeyRequest(zoneId: String): Result<Unit>
    suspend fun ensurePlaceholder(zoneId: String)
}
