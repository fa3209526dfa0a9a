package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalZoneKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * SQLDelight-backed implementation of [LocalDatabase].
 */
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext
) : LocalDatabase {

    override suspend fun deleteZoneKeyRequestIgnore(requestId: String, userId: String): Unit = withContext(ioContext) {
        database.zoneKeyRequestIgnoreQueries.deleteZoneKeyRequestIgnore(requestId, userId)
    }

    /**
     * An empty list returns at once, without switching to ioContext or running the delete.
     */
    override suspend fun deleteZoneKeyRequestIgnoresByRequestIds(requestIds: List<String>) {
        if (requestIds.isEmpty()) return
        withContext(ioContext) {
            database.zoneKeyRequestIgnoreQueries.deleteZoneKeyRequestIgnoresByRequestIds(requestIds)
        }
    }

    // ============ Zone Key Operations ============

    override fun observeZoneKey(id: String): Flow<LocalZoneKey?> =
        database.zoneKeyQueries.observeZoneKey(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * The query flow re-emits whenever the tables it reads change, even for unrelated rows;
     * distinctUntilChanged drops any emission whose mapped list equals the previous one.
     */
    override fun observeZoneKeysByZoneId(zoneId: String): Flow<List<LocalZoneKey>> =
        database.zoneKeyQueries.observeZoneKeysByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { keys -> keys.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Emits null while no row matches; mapToOneOrNull fails if the query yields more than one row.
     */
    override fun observeZoneKeyForDevice(zoneId: String, deviceKeyId: String): Flow<LocalZoneKey?> =
        database.zoneKeyQueries.observeZoneKeyForDevice(zoneId, deviceKeyId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    override fun observeZoneKeysByDeviceKeyId(deviceKeyId: String): Flow<List<LocalZoneKey>> =
        database.zoneKeyQueries.observeZoneKeysByDeviceId(deviceKeyId)
            .asFlow()
            .mapToList(ioContext)
            .map { keys -> keys.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Null when no row has this id; awaitAsOneOrNull fails if more than one row comes back.
     */
    override suspend fun getZoneKey(id: String): LocalZoneKey? = withContext(ioContext) {
        database.zoneKeyQueries.getZoneKey(id).awaitAsOneOrNull()?.toLocal()
    }

    override suspend fun getZoneKeyForDevice(zoneId: String, deviceKeyId: String): LocalZoneKey? = withContext(ioContext) {
        database.zoneKeyQueries.getZoneKeyForDevice(zoneId, deviceKeyId).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * Writes without the existence check that upsertZoneKey makes first.
     */
    override suspend fun insertZoneKey(zoneKey: LocalZoneKey): Unit = withContext(ioContext) {
        database.zoneKeyQueries.insertZoneKey(
            id = zoneKey.id,
            zoneId = zoneKey.zoneId,
            deviceKeyId = zoneKey.deviceKeyId,
            keyVersion = zoneKey.keyVersion,
            wrappedKey = zoneKey.wrappedKey,
            wrappedByDeviceId = zoneKey.wrappedByDeviceId,
            createdAt = zoneKey.createdAt,
            updatedAt = zoneKey.updatedAt,
            deletedAt = zoneKey.deletedAt,
            changeId = zoneKey.changeId
        )
    }

    /**
     * Every column except id is overwritten from zoneKey, so an update whose deletedAt is null
     * brings a soft-deleted row back.
     */
    override suspend fun upsertZoneKey(zoneKey: LocalZoneKey): Unit = withContext(ioContext) {
        // Soft-deleted rows count as existing so they are updated rather than re-inserted
        val exists = database.zoneKeyQueries.zoneKeyExistsIncludingDeleted(zoneKey.id).awaitAsOne()
        if (exists) {
            database.zoneKeyQueries.updateZoneKey(
                zoneId = zoneKey.zoneId,
                deviceKeyId = zoneKey.deviceKeyId,
                keyVersion = zoneKey.keyVersion,
                wrappedKey = zoneKey.wrappedKey,
                wrappedByDeviceId = zoneKey.wrappedByDeviceId,
                createdAt = zoneKey.createdAt,
                updatedAt = zoneKey.updatedAt,
                deletedAt = zoneKey.deletedAt,
                changeId = zoneKey.changeId,
                id = zoneKey.id
            )
        } else {
            database.zoneKeyQueries.insertZoneKey(
                id = zoneKey.id,
                zoneId = zoneKey.zoneId,
                deviceKeyId = zoneKey.deviceKeyId,
                keyVersion = zoneKey.keyVersion,
                wrappedKey = zoneKey.wrappedKey,
                wrappedByDeviceId = zoneKey.wrappedByDeviceId,
                createdAt = zoneKey.createdAt,
                updatedAt = zoneKey.updatedAt,
                deletedAt = zoneKey.deletedAt,
                changeId = zoneKey.changeId
            )
        }
    }

}
