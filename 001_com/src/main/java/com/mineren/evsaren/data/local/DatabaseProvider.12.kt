package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.entities.LocalUserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Implements LocalDatabase by delegating each call to the database obtained from db().
class DatabaseProvider : LocalDatabase {

    /**
     * Each suspend call resolves db() afresh; this class keeps no reference to it.
     */
    override suspend fun getActiveCheckInsByUserInZone(userId: String, zoneId: String): List<LocalPoiCheckIn> {
        return db().getActiveCheckInsByUserInZone(userId, zoneId)
    }

    override suspend fun hasActiveCheckInForUserAtPoi(poiId: String, userId: String): Boolean {
        return db().hasActiveCheckInForUserAtPoi(poiId, userId)
    }

    override suspend fun markCheckInExited(id: String, exitedAt: Long) {
        db().markCheckInExited(id, exitedAt)
    }

    override suspend fun isPoiOnCooldownForUser(poiId: String, userId: String, cooldownThresholdMs: Long): Boolean {
        return db().isPoiOnCooldownForUser(poiId, userId, cooldownThresholdMs)
    }

    override suspend fun deletePoiCheckInsByUserId(userId: String) {
        db().deletePoiCheckInsByUserId(userId)
    }

    /**
     * Wrapping in flow { } defers db() until the flow is collected, so each collection resolves
     * db() again instead of capturing it when this method is called.
     */
    override fun observeUserLocations(): Flow<List<LocalUserLocation>> = flow {
        db().observeUserLocations().collect {
            emit(it)
        }
    }

    override fun observeUserLocation(id: String): Flow<LocalUserLocation> = flow {
        db().observeUserLocation(id).collect {
            emit(it)
        }
    }

    /**
     * Same deferred lookup; zoneId and blockerUserId pass through unchanged.
     */
    override fun observeUserLocationsByZoneId(zoneId: String, blockerUserId: String): Flow<List<LocalUserLocation>> = flow {
        db().observeUserLocationsByZoneId(zoneId, blockerUserId).collect {
            emit(it)
        }
    }
}
