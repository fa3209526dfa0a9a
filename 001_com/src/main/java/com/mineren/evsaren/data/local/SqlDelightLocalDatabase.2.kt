package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsOne
import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.data.local.entities.LocalZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Every query runs inside withContext(ioContext), so callers may suspend from any dispatcher.
 */
class SqlDelightLocalDatabase(
        val database: com.mineren.evsaren.db.LocalDatabase,
        private val ioContext: CoroutineContext,
) : LocalDatabase {

    // Inserts the user when no row exists (deleted rows included), otherwise overwrites every column.
    override suspend fun upsertUser(user: LocalUser): Unit =
            withContext(ioContext) {
                // Soft-deleted rows count as existing here, so a deleted user is overwritten in
                // place instead of being inserted a second time.
                val exists =
                        database.userQueries.userExistsIncludingDeleted(user.id).awaitAsOne()

                if (!exists) {
                    // The Boolean isPlaceholder is stored as a Long: 1 for true, 0 for false.
                    database.userQueries.insertUser(
                            user.id,
                            user.username,
                            user.displayName,
                            user.createdAt,
                            user.updatedAt,
                            user.deletedAt,
                            user.changeId,
                            if (user.isPlaceholder) 1L else 0L
                    )
                } else {
                    // The id comes last because it selects the row; every other column, including
                    // createdAt, is replaced from the given user.
                    database.userQueries.updateUserComplete(
                            user.username,
                            user.displayName,
                            user.createdAt,
                            user.updatedAt,
                            user.deletedAt,
                            user.changeId,
                            if (user.isPlaceholder) 1L else 0L,
                            user.id
                    )
                }
            }

    override suspend fun userExistsIncludingDeleted(id: String): Boolean =
            withContext(ioContext) {
                database.userQueries.userExistsIncludingDeleted(id).awaitAsOne()
            }

    /**
     * Only the id is supplied; the query decides the other columns.
     */
    override suspend fun insertUserPlaceholder(id: String): Unit =
            withContext(ioContext) { database.userQueries.insertUserPlaceholder(id) }

    override suspend fun updateUser(
            id: String,
            username: String,
            displayName: String,
            updatedAt: Long,
            deletedAt: Long?,
            changeId: Long,
    ): Unit =
            withContext(ioContext) {
                // isPlaceholder is always reset to 0 here, so filling in a placeholder row turns
                // it into a real user; createdAt is left as stored.
                database.userQueries.updateUser(
                        username = username,
                        displayName = displayName,
                        updatedAt = updatedAt,
                        deletedAt = deletedAt,
                        changeId = changeId,
                        isPlaceholder = 0L,
                        id = id
                )
            }

    /**
     * The row is kept and only deletedAt is set, so the exists checks still find it.
     */
    override suspend fun softDeleteUser(id: String, deletedAt: Long): Unit =
            withContext(ioContext) { database.userQueries.softDeleteUser(deletedAt, id) }

    // Inserts the zone when no row exists (deleted rows included), otherwise overwrites every column.
    override suspend fun upsertZone(zone: LocalZone): Unit =
            withContext(ioContext) {
                // As with users, a soft-deleted zone is overwritten in place rather than inserted
                // again.
                val exists =
                        database.zoneQueries.zoneExistsIncludingDeleted(zone.id).awaitAsOne()

                if (!exists) {
                    database.zoneQueries.insertZone(
                            zone.id,
                            zone.name,
                            zone.ownerId,
                            zone.description,
                            zone.createdAt,
                            zone.updatedAt,
                            zone.deletedAt,
                            zone.changeId,
                            if (zone.isPlaceholder) 1L else 0L
                    )
                } else {
                    database.zoneQueries.updateZoneComplete(
                            zone.name,
                            zone.ownerId,
                            zone.description,
                            zone.createdAt,
                            zone.updatedAt,
                            zone.deletedAt,
                            zone.changeId,
                            if (zone.isPlaceholder) 1L else 0L,
                            zone.id
                    )
                }
            }

    override suspend fun zoneExistsIncludingDeleted(id: String): Boolean =
            withContext(ioContext) {
                database.zoneQueries.zoneExistsIncludingDeleted(id).awaitAsOne()
            }

}
