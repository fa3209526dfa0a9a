package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each member calls db() per operation instead of holding a reference.
 */
class DatabaseProvider : LocalDatabase {

    override suspend fun deleteUserLocation(id: String) = db().deleteUserLocation(id)
    override suspend fun deleteUserLocationsByZoneId(zoneId: String) = db().deleteUserLocationsByZoneId(zoneId)
    override suspend fun deleteUserLocationsByUserId(userId: String) = db().deleteUserLocationsByUserId(userId)

    /**
     * db() is called only when a collector starts, and again for each new collection, so building
     * this Flow does no database work; each list is forwarded unchanged.
     */
    override fun observeZoneKeyRequests(): Flow<List<LocalZoneKeyRequest>> = flow {
        val database = db()
        database.observeZoneKeyRequests().collect { emit(it) }
    }

    override fun observeZoneKeyRequestsByZoneId(zoneId: String): Flow<List<LocalZoneKeyRequest>> = flow {
        val database = db()
        database.observeZoneKeyRequestsByZoneId(zoneId).collect { emit(it) }
    }

    override suspend fun upsertZoneKeyRequest(request: LocalZoneKeyRequest) = db().upsertZoneKeyRequest(request)
    override suspend fun insertZoneKeyRequestPlaceholder(id: String, zoneId: String, userId: String, deviceKeyId: String) =
        db().insertZoneKeyRequestPlaceholder(id, zoneId, userId, deviceKeyId)
    override suspend fun softDeleteZoneKeyRequest(id: String, deletedAt: Long) = db().softDeleteZoneKeyRequest(id, deletedAt)

}
