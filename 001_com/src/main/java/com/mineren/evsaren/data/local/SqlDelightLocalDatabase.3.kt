package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsOne
import com.mineren.evsaren.data.local.entities.LocalUserZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

// Suspending write operations for zones and user-zone links, each run on the IO context.
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext,
) : LocalDatabase {

    // ---- Zone write operations ----

    override suspend fun insertZonePlaceholder(id: String, ownerId: String) {
        withContext(ioContext) {
            database.zoneQueries.insertZonePlaceholder(id, ownerId)
        }
    }

    override suspend fun updateZone(
        id: String,
        name: String,
        description: String?,
        updatedAt: Long,
        deletedAt: Long?,
        changeId: Long,
    ) {
        withContext(ioContext) {
            // The caller's changeId is stored as lastRemoteChangeId, and lastWriterDeviceKey is
            // always written as 0 on this path.
            database.zoneQueries.updateZone(
                name = name,
                description = description,
                updatedAt = updatedAt,
                deletedAt = deletedAt,
                lastRemoteChangeId = changeId,
                lastWriterDeviceKey = 0L,
                id = id,
            )
        }
    }

    override suspend fun softDeleteZone(id: String, deletedAt: Long) {
        withContext(ioContext) {
            database.zoneQueries.softDeleteZone(deletedAt, id)
        }
    }

    override suspend fun deleteZone(id: String) {
        withContext(ioContext) {
            // Removes the row outright, whereas softDeleteZone keeps it and only sets deletedAt.
            database.zoneQueries.deleteZone(id)
        }
    }


    // ---- UserZone write operations ----

    override suspend fun upsertUserZone(userZone: LocalUserZone) {
        withContext(ioContext) {
            // Idempotent upsert: check if the user zone exists, then insert or update
            val exists = database.userZoneQueries
                .userZoneExistsIncludingDeleted(userZone.id)
                .awaitAsOne()

            // The existence query counts soft-deleted rows too, so a link with this id that was
            // deleted earlier is updated in place rather than inserted a second time.
            if (!exists) {
                database.userZoneQueries.insertUserZone(
                    id = userZone.id,
                    userId = userZone.userId,
                    zoneId = userZone.zoneId,
                    createdAt = userZone.createdAt,
                    updatedAt = userZone.updatedAt,
                    deletedAt = userZone.deletedAt,
                    lastRemoteChangeId = userZone.changeId,
                )
            } else {
                // Every column is overwritten from userZone, including createdAt and deletedAt, so
                // a null deletedAt here clears an earlier soft delete.
                database.userZoneQueries.updateUserZone(
                    userId = userZone.userId,
                    zoneId = userZone.zoneId,
                    createdAt = userZone.createdAt,
                    updatedAt = userZone.updatedAt,
                    deletedAt = userZone.deletedAt,
                    lastRemoteChangeId = userZone.changeId,
                    id = userZone.id,
                )
            }
        }
    }

    override suspend fun softDeleteUserZone(id: String, deletedAt: Long) {
        withContext(ioContext) {
            database.userZoneQueries.softDeleteUserZone(deletedAt, id)
        }
    }

    override suspend fun softDeleteUserZonesByZoneId(zoneId: String, deletedAt: Long) {
        withContext(ioContext) {
            // Marks every link of the zone with the same deletedAt in one statement.
            database.userZoneQueries.softDeleteUserZonesByZoneId(deletedAt, zoneId)
        }
    }

    override suspend fun deleteUserZone(id: String) {
        withContext(ioContext) {
            database.userZoneQueries.deleteUserZone(id)
        }
    }

}
