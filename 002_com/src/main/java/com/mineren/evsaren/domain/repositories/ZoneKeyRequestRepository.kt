/*
 * Declares the zone key request contract. It covers observers for all requests or one zone's
 * requests, approval with a wrapped key, and bulk requesting and auto-approval for existing
 * members. It also covers per-zone sync, upsert, placeholder creation and deletion.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.rpc.WrappedKeyEntry
import com.mineren.evsaren.domain.models.ZoneKeyRequest
import kotlinx.coroutines.flow.Flow

interface ZoneKeyRequestRepository {
    fun observeZoneKeyRequests(): Flow<List<ZoneKeyRequest>>
    fun observeZoneKeyRequests(zoneId: String): Flow<List<ZoneKeyRequest>>
    /**
     * Returns Result<Boolean>, so a success carries a flag as well as the failure case; the
     * interface does not define what false means.
     */
    suspend fun approveZoneKeyRequest(requestId: String, wrappedKey: String, wrappedByDeviceKeyId: String): Result<Boolean>
    suspend fun autoApproveZoneKeyRequestsForExistingMembers(wrappedKeys: List<WrappedKeyEntry>): Result<Unit>
    suspend fun requestZoneKeyForExistingMembers(zoneIds: List<String>, deviceKeyId: String): Result<Unit>
    suspend fun syncZoneKeyRequestsByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>
    suspend fun safeUpsertZoneKeyRequest(zoneKeyRequest: ZoneKeyRequest)
    suspend fun ensurePlaceholder(requestId: String, zoneId: String)

    /** Deletes the request from the local database. */
    suspend fun deleteZoneKeyRequest(id: String)
    suspend fun deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds: List<String>)
}
