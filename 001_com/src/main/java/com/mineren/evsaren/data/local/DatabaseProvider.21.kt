package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Invite code deletion and the user zone settings queries and observers, which
// fetch the local database from the shared accessor and delegate to it.
class DatabaseProvider : LocalDatabase {

    /**
     * db() runs on every call, so this class keeps no database reference between calls.
     */
    override suspend fun softDeleteInviteCode(id: String, deletedAt: Long) = db().softDeleteInviteCode(id, deletedAt)
    override suspend fun deleteInviteCode(id: String) = db().deleteInviteCode(id)
    override suspend fun deleteInviteCodesByZoneId(zoneId: String) = db().deleteInviteCodesByZoneId(zoneId)

    /**
     * The flow builder defers db() until collection starts, so the database is resolved by each
     * collector rather than when this method is called. Values, including null, pass through
     * unchanged.
     */
    override fun observeUserZoneSettings(id: String): Flow<LocalUserZoneSettings?> = flow {
        db().observeUserZoneSettings(id).collect { emit(it) }
    }

    override fun observeUserZoneSettingsByZoneId(zoneId: String): Flow<List<LocalUserZoneSettings>> = flow {
        db().observeUserZoneSettingsByZoneId(zoneId).collect { emit(it) }
    }

    override fun observeUserZoneSettingsByUserAndZone(
        userId: String,
        zoneId: String,
    ): Flow<LocalUserZoneSettings?> = flow {
        db().observeUserZoneSettingsByUserAndZone(userId, zoneId).collect { emit(it) }
    }

    override suspend fun getUserZoneSettings(id: String): LocalUserZoneSettings? = db().getUserZoneSettings(id)

    override suspend fun getUserZoneSettingsByUserAndZone(
        userId: String,
        zoneId: String,
    ): LocalUserZoneSettings? = db().getUserZoneSettingsByUserAndZone(userId, zoneId)

}
