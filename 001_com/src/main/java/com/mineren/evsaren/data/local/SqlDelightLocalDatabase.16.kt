package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.cash.sqldelight.coroutines.toFlow
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Implements LocalDatabase over the generated SQLDelight queries. Every suspend call runs its
 * query inside ioContext rather than on the caller's dispatcher.
 */
class SqlDelightLocalDatabase(internal val database: com.mineren.evsaren.db.LocalDatabase, private val ioContext: CoroutineContext) : LocalDatabase {

    /**
     * Null means no row exists for this user and table.
     */
    override suspend fun getLastSyncedChangeId(userId: String, tableName: String): Long? = withContext(ioContext) {
        database.changeSyncQueries.getLastSyncedChangeId(userId, tableName).awaitAsOneOrNull()
    }

    /**
     * The query flow can re-emit when its table is notified even if this row is unchanged;
     * distinctUntilChanged drops those repeats. It emits null while no row exists.
     */
    override fun observeLastSyncedChangeId(userId: String, tableName: String): Flow<Long?> =
        database.changeSyncQueries.observeLastSyncedChangeId(userId, tableName)
            .toFlow().mapToOneOrNull(ioContext).distinctUntilChanged()

    override suspend fun upsertChangeSync(userId: String, tableName: String, lastSyncedChangeId: Long): Unit = withContext(ioContext) {
        database.changeSyncQueries.upsertChangeSync(userId, tableName, lastSyncedChangeId)
    }

    /**
     * Keyed by table name, and empty when the user has no rows. If a table name repeats, associate
     * keeps the last row's id.
     */
    override suspend fun getAllChangeSyncs(userId: String): Map<String, Long> = withContext(ioContext) {
        database.changeSyncQueries.getAllChangeSyncs(userId).awaitAsList()
            .associate { it.table_name to it.last_synced_change_id }
    }

    override suspend fun deleteChangeSync(userId: String, tableName: String): Unit = withContext(ioContext) {
        database.changeSyncQueries.deleteChangeSync(userId, tableName)
    }

    override suspend fun deleteAllChangeSyncs(userId: String): Unit = withContext(ioContext) {
        database.changeSyncQueries.deleteAllChangeSyncs(userId)
    }

    /**
     * Each emission is a fresh zone-to-change-id map; a map equal to the previous one is not
     * re-emitted.
     */
    override fun observeZoneChangeSyncs(userId: String, tableName: String): Flow<Map<String, Long>> =
        database.zoneChangeSyncQueries.observeZoneChangeSyncs(userId, tableName)
            .toFlow().mapToList(ioContext).map { rows -> rows.associate { it.zone_id to it.last_synced_change_id } }.distinctUntilChanged()

    override suspend fun getZoneChangeSync(userId: String, tableName: String, zoneId: String): Long? = withContext(ioContext) {
        database.zoneChangeSyncQueries.getZoneChangeSync(userId, tableName, zoneId).awaitAsOneOrNull()
    }

    override suspend fun upsertZoneChangeSync(userId: String, tableName: String, zoneId: String, lastSyncedChangeId: Long): Unit = withContext(ioContext) {
        database.zoneChangeSyncQueries.upsertZoneChangeSync(userId, tableName, zoneId, lastSyncedChangeId)
    }

    override suspend fun deleteZoneChangeSync(userId: String, tableName: String, zoneId: String): Unit = withContext(ioContext) {
        database.zoneChangeSyncQueries.deleteZoneChangeSync(userId, tableName, zoneId)
    }

}
