package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOne
import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

// Device key operations; every query runs on the I/O context.
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext,
) : LocalDatabase {

    // Device Key Operations

    // Inserts the key if no row with its id exists (deleted rows included), otherwise updates it.
    override suspend fun upsertDeviceKey(deviceKey: LocalDeviceKey): Unit = withContext(ioContext) {
        // The existence check counts soft-deleted rows, so a key re-sent after soft deletion
        // updates its old row and takes the incoming deletedAt instead of inserting a second row
        // with the same id.
        val exists = database.deviceKeyQueries.deviceKeyExistsIncludingDeleted(deviceKey.id).awaitAsOne()
        if (!exists) {
            // isPlaceholder is stored as an integer: 1 for true, 0 for false.
            database.deviceKeyQueries.insertDeviceKey(
                id = deviceKey.id,
                userId = deviceKey.userId,
                deviceId = deviceKey.deviceId,
                deviceName = deviceKey.deviceName,
                identityKey = deviceKey.identityKey,
                transportKey = deviceKey.transportKey,
                createdAt = deviceKey.createdAt,
                lastUsedAt = deviceKey.lastUsedAt,
                deletedAt = deviceKey.deletedAt,
                changeId = deviceKey.changeId,
                isPlaceholder = if (deviceKey.isPlaceholder) 1L else 0L,
            )
        } else {
            database.deviceKeyQueries.updateDeviceKey(
                userId = deviceKey.userId,
                deviceId = deviceKey.deviceId,
                deviceName = deviceKey.deviceName,
                identityKey = deviceKey.identityKey,
                transportKey = deviceKey.transportKey,
                createdAt = deviceKey.createdAt,
                lastUsedAt = deviceKey.lastUsedAt,
                deletedAt = deviceKey.deletedAt,
                changeId = deviceKey.changeId,
                isPlaceholder = if (deviceKey.isPlaceholder) 1L else 0L,
                id = deviceKey.id,
            )
        }
    }

    override suspend fun deviceKeyExistsIncludingDeleted(id: String): Boolean = withContext(ioContext) {
        database.deviceKeyQueries.deviceKeyExistsIncludingDeleted(id).awaitAsOne()
    }

    /**
     * A placeholder row is created from only an id, a user id and the given key bytes.
     */
    override suspend fun insertDeviceKeyPlaceholder(id: String, userId: String, emptyKey: ByteArray): Unit = withContext(ioContext) {
        database.deviceKeyQueries.insertDeviceKeyPlaceholder(
            id = id,
            userId = userId,
            emptyKey = emptyKey,
        )
    }

    /**
     * The row stays in the table with deletedAt set, so the checks and lists that include deleted
     * rows still return it.
     */
    override suspend fun softDeleteDeviceKey(id: String, deletedAt: Long): Unit = withContext(ioContext) {
        database.deviceKeyQueries.softDeleteDeviceKey(deletedAt, id)
    }

    /**
     * This removes the row itself, so deviceKeyExistsIncludingDeleted returns false for this id
     * afterwards.
     */
    override suspend fun deleteDeviceKey(id: String): Unit = withContext(ioContext) {
        database.deviceKeyQueries.deleteDeviceKey(id)
    }

    override suspend fun getDeviceKeyIdsByUserId(userId: String): List<String> = withContext(ioContext) {
        database.deviceKeyQueries.selectDeviceKeyIdsByUserId(userId).awaitAsList()
    }

    override suspend fun getAllDeviceKeyIdsByUserIdIncludingDeleted(userId: String): List<String> = withContext(ioContext) {
        database.deviceKeyQueries.selectAllDeviceKeyIdsByUserIdIncludingDeleted(userId).awaitAsList()
    }

    override suspend fun deleteDeviceKeysByUserId(userId: String): Unit = withContext(ioContext) {
        database.deviceKeyQueries.deleteDeviceKeysByUserId(userId)
    }

}
