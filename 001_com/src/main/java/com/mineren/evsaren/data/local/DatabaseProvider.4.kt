package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.data.local.entities.LocalUserZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Every call goes through db() rather than a stored instance.
 */
class DatabaseProvider : LocalDatabase {

    override suspend fun deleteZone(id: String) = db().deleteZone(id)

    override suspend fun upsertUserZone(userZone: LocalUserZone) = db().upsertUserZone(userZone)
    override suspend fun softDeleteUserZone(id: String, deletedAt: Long) = db().softDeleteUserZone(id, deletedAt)
    override suspend fun softDeleteUserZonesByZoneId(zoneId: String, deletedAt: Long) = db().softDeleteUserZonesByZoneId(zoneId, deletedAt)
    override suspend fun deleteUserZone(id: String) = db().deleteUserZone(id)
    override suspend fun deleteUserZonesByUserId(userId: String) = db().deleteUserZonesByUserId(userId)
    override suspend fun getAllUserZoneIds(): List<String> = db().getAllUserZoneIds()
    override suspend fun getAllUserZoneIdsInZones(zoneIds: List<String>): List<String> = db().getAllUserZoneIdsInZones(zoneIds)

    /**
     * Wrapping in flow defers db() until the flow is collected, and each new collector calls db()
     * again and gets its own stream from observeMessages.
     */
    override fun observeMessages(): Flow<List<LocalMessage>> = flow {
        db().observeMessages().collect { emit(it) }
    }
}
