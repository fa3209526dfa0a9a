package com.mineren.evsaren.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Every member calls db() anew and adds no caching or error handling, so exceptions reach the
 * caller.
 */
class DatabaseProvider : LocalDatabase {

    // =========================================================================
    // Change Sync
    // =========================================================================

    override fun observeLastSyncedChangeId(userId: String, tableName: String): Flow<Long> = flow {
        // Wrapping in flow defers the db() call until collection, so each collector resolves it
        // afresh rather than at call time; values pass through unchanged.
        db().observeLastSyncedChangeId(userId, tableName).collect { emit(it) }
    }

    override suspend fun upsertChangeSync(userId: String, tableName: String, lastSyncedChangeId: Long) =
        db().upsertChangeSync(userId, tableName, lastSyncedChangeId)

    override suspend fun getAllChangeSyncs(userId: String): Map<String, Long> =
        db().getAllChangeSyncs(userId)

    override suspend fun deleteChangeSync(userId: String, tableName: String) =
        db().deleteChangeSync(userId, tableName)

    override suspend fun deleteAllChangeSyncs(userId: String) =
        db().deleteAllChangeSyncs(userId)

    // =========================================================================
    // Zone Change Sync
    // =========================================================================

    override fun observeZoneChangeSyncs(userId: String, tableName: String): Flow<Map<String, Long>> = flow {
        // Same deferral as above; each map from the inner flow is emitted as is.
        db().observeZoneChangeSyncs(userId, tableName).collect { emit(it) }
    }

    override suspend fun getZoneChangeSync(userId: String, tableName: String, zoneId: String) =
        db().getZoneChangeSync(userId, tableName, zoneId)

    override suspend fun upsertZoneChangeSync(userId: String, tableName: String, zoneId: String, lastSyncedChangeId: Long) =
        db().upsertZoneChangeSync(userId, tableName, zoneId, lastSyncedChangeId)

}
