package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalInviteCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

// Forwards each call to the local database once it is available.
class DatabaseProvider : LocalDatabase {

    override suspend fun deleteZoneChangeSync(
        userId: String,
        tableName: String,
        zoneId: String
    ) = db().deleteZoneChangeSync(
        userId,
        tableName,
        zoneId
    )

    override suspend fun deleteZoneChangeSyncsForTable(userId: String, tableName: String) =
        db().deleteZoneChangeSyncsForTable(userId, tableName)

    override suspend fun deleteAllZoneChangeSyncs(userId: String) =
        db().deleteAllZoneChangeSyncs(userId)

    override suspend fun clearAll() = db().clearAll()

    // region invite codes
    override fun observeInviteCode(id: String): Flow<LocalInviteCode?> = flow {
        val db = db()
        db.observeInviteCode(id).collect { emit(it) }
    }

    /**
     * Same deferred lookup as observeInviteCode: nothing touches the database until collection
     * starts.
     */
    override fun observeInviteCodeByZoneId(zoneId: String): Flow<LocalInviteCode?> = flow {
        val db = db()
        db.observeInviteCodeByZoneId(zoneId).collect { emit(it) }
    }

    override suspend fun getInviteCode(id: String): LocalInviteCode? = db().getInviteCode(id)

    override suspend fun getInviteCodeByZoneId(zoneId: String): LocalInviteCode? =
        db().getInviteCodeByZoneId(zoneId)

    override suspend fun upsertInviteCode(inviteCode: LocalInviteCode) =
        db().upsertInviteCode(inviteCode)

}
