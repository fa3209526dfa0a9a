/*
 * Implements LocalDatabase on top of the SQLDelight-generated query groups and converts generated
 * rows into Local entities through the toLocal mappers at the end. Observe functions turn a query
 * into a Flow that re-runs after each change notification, maps the rows and drops a result equal
 * to the previous one. Get functions read once and return. Most upserts check for the id,
 * soft-deleted rows included, and then either insert the row or rewrite every column, storing
 * booleans as 1L or 0L. Soft deletes pass a timestamp, hard deletes remove rows, and clearAll
 * empties each table. Sync cursors kept per user, table and zone read as 0 when absent.
 */
package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalBlockedUser
import com.mineren.evsaren.data.local.entities.LocalBlockedUserWithName
import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.data.local.entities.LocalCandySchedule
import com.mineren.evsaren.data.local.entities.LocalComment
import com.mineren.evsaren.data.local.entities.LocalDeviceKey
import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.data.local.entities.LocalEventAttendee
import com.mineren.evsaren.data.local.entities.LocalInteractiveSchedule
import com.mineren.evsaren.data.local.entities.LocalInviteCode
import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.data.local.entities.LocalNote
import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.entities.LocalPointOfInterest
import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.data.local.entities.LocalUserLocation
import com.mineren.evsaren.data.local.entities.LocalUserSettings
import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.data.local.entities.LocalUserZoneSettings
import com.mineren.evsaren.data.local.entities.LocalZone
import com.mineren.evsaren.data.local.entities.LocalZoneKey
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequest
import com.mineren.evsaren.data.local.entities.LocalZoneKeyRequestIgnore
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.db.Candy
import com.mineren.evsaren.db.CandySchedule
import com.mineren.evsaren.db.DeviceKey
import com.mineren.evsaren.db.InteractiveSchedule
import com.mineren.evsaren.db.InviteCode
import com.mineren.evsaren.db.LocalDatabase as DbLocalDatabase
import com.mineren.evsaren.db.Message
import com.mineren.evsaren.db.Note
import com.mineren.evsaren.db.PointOfInterest
import com.mineren.evsaren.db.Status
import com.mineren.evsaren.db.User
import com.mineren.evsaren.db.UserLocation
import com.mineren.evsaren.db.UserSettings
import com.mineren.evsaren.db.UserZone
import com.mineren.evsaren.db.Zone
import com.mineren.evsaren.db.ZoneKey
import com.mineren.evsaren.db.ZoneKeyRequest
import com.mineren.evsaren.db.ZoneKeyRequestIgnore
import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

// Adapts the SQLDelight database to the local data layer; queries run on ioContext.
class SqlDelightLocalDatabase(
    internal val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext
) : LocalDatabase {

    // ========== User Operations ==========

    override fun observeUsers(): Flow<List<LocalUser>> =
        database.userQueries.selectAllUsers()
            .asFlow()
            .mapToList(ioContext)
            .map { users -> users.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Reads through selectAllUsersIncludingDeleted instead of selectAllUsers, and otherwise
     * matches observeUsers step for step. Each emission is the whole result list, read again after
     * a change to the queried tables, never a diff of what changed.
     */
    override fun observeAllUsersIncludingDeleted(): Flow<List<LocalUser>> =
        database.userQueries.selectAllUsersIncludingDeleted()
            .asFlow()
            .mapToList(ioContext)
            .map { users -> users.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * mapToOneOrNull emits null while no row matches the id, so a collector sees null rather than
     * an error. A later insert, change or hard delete of that row makes the flow emit again.
     * distinctUntilChanged compares the mapped entity with equals and drops a repeat.
     */
    override fun observeUser(id: String): Flow<LocalUser?> =
        database.userQueries.selectUserById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    // ========== Zone Operations ==========

    override fun observeZones(): Flow<List<LocalZone>> =
        database.zoneQueries.selectAllZones()
            .asFlow()
            .mapToList(ioContext)
            .map { zones -> zones.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * For an unknown id the flow emits null. A zone inserted later under that id is picked up at
     * the next change notification for the queried tables, without the caller subscribing again.
     */
    override fun observeZone(id: String): Flow<LocalZone?> =
        database.zoneQueries.selectZoneById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * The filtering by user happens inside selectZonesByUserId. Here each returned row is only
     * converted with Zone.toLocal. A user with no matching zones gets an empty list, not null.
     */
    override fun observeZonesByUserId(userId: String): Flow<List<LocalZone>> =
        database.zoneQueries.selectZonesByUserId(userId)
            .asFlow()
            .mapToList(ioContext)
            .map { zones -> zones.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Returns bare ids with no entity mapping. The list is empty rather than null when nothing
     * matches. awaitAsList reads the rows once and does not follow later changes, unlike
     * observeZoneIdsByUserId.
     */
    override suspend fun getZoneIdsByUserId(userId: String): List<String> = withContext(ioContext) {
        database.zoneQueries.selectZoneIdsByUserId(userId)
            .awaitAsList()
    }

    /**
     * A one-shot list of the ids that the getAllZoneIds query returns. Use observeZones when later
     * changes must be seen.
     */
    override suspend fun getAllZoneIds(): List<String> = withContext(ioContext) {
        database.zoneQueries.getAllZoneIds()
            .awaitAsList()
    }

    // ========== UserZone Operations ==========

    override fun observeUserZones(userId: String): Flow<List<LocalUserZone>> =
        database.userZoneQueries.selectUserZonesByUserId(userId)
            .asFlow()
            .mapToList(ioContext)
            .map { userZones -> userZones.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Reads the same membership rows as observeUserZones, but from the zone side: one
     * LocalUserZone for each row that selectUserZonesByZoneId returns for zoneId.
     */
    override fun observeUserZonesByZoneId(zoneId: String): Flow<List<LocalUserZone>> =
        database.userZoneQueries.selectUserZonesByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { userZones -> userZones.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * The query already yields Strings, so no map step comes before distinctUntilChanged. List
     * equality compares the ids in order, so the same ids in a new order count as a change and are
     * emitted.
     */
    override fun observeZoneIdsByUserId(userId: String): Flow<List<String>> =
        database.userZoneQueries.selectZoneIdsByUserId(userId)
            .asFlow()
            .mapToList(ioContext)
            .distinctUntilChanged()

    /**
     * Differs from observeZoneIdsByUserId only in the query,
     * selectZoneIdsByUserIdIncludingDeleted, and has the same ordered-list comparison.
     */
    override fun observeZoneIdsByUserIdIncludingDeleted(userId: String): Flow<List<String>> =
        database.userZoneQueries.selectZoneIdsByUserIdIncludingDeleted(userId)
            .asFlow()
            .mapToList(ioContext)
            .distinctUntilChanged()

    /**
     * Looks up one membership row by its own id, not by user or zone. The result is null when
     * absent, and otherwise the row converted with UserZone.toLocal.
     */
    override suspend fun getUserZone(id: String): LocalUserZone? = withContext(ioContext) {
        database.userZoneQueries.selectUserZoneById(id)
            .awaitAsOneOrNull()
            ?.toLocal()
    }

    /**
     * The one-shot counterpart of observeUserZones, using the same selectUserZonesByUserId query
     * and the same mapping.
     */
    override suspend fun getUserZones(userId: String): List<LocalUserZone> = withContext(ioContext) {
        database.userZoneQueries.selectUserZonesByUserId(userId)
            .awaitAsList()
            .map { it.toLocal() }
    }

    /**
     * Finds the membership by the pair (userId, zoneId). awaitAsOneOrNull gives null when nothing
     * matches and throws if the query yields more than one row, so the pair is expected to be
     * unique.
     */
    override suspend fun getUserZoneByUserIdAndZoneId(userId: String, zoneId: String): LocalUserZone? = withContext(ioContext) {
        database.userZoneQueries.selectUserZoneByUserIdAndZoneId(userId, zoneId)
            .awaitAsOneOrNull()
            ?.toLocal()
    }

    // Every query runs inside withContext(ioContext), so callers may suspend from any dispatcher.
    // Inserts the user when no row exists (deleted rows included), otherwise overwrites every column.
    override suspend fun upsertUser(user: LocalUser): Unit =
            withContext(ioContext) {
                // awaitAsOne needs the existence query to produce exactly one row. Its Boolean
                // alone chooses between the insert and the update below.
                val exists =
                        database.userQueries.userExistsIncludingDeleted(user.id).awaitAsOne()

                // For a new id every field of the LocalUser is inserted, with isPlaceholder stored
                // as 1L for true and 0L for false. For example, a placeholder user u1 goes in with
                // is_placeholder = 1, which User.toLocal reads back as true.
                if (!exists) {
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
                    // The id is passed last, after all the column values. createdAt is written
                    // too, so the incoming entity fully replaces the stored creation time instead
                    // of keeping the first one.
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

    /**
     * Exposes the same existence check that upsertUser runs before it chooses between insert and
     * update. awaitAsOne gives exactly one Boolean.
     */
    override suspend fun userExistsIncludingDeleted(id: String): Boolean =
            withContext(ioContext) {
                database.userQueries.userExistsIncludingDeleted(id).awaitAsOne()
            }

    /**
     * Only the id is supplied, and the statement fills in the other columns. A later updateUser or
     * upsertUser on the same id turns the placeholder into a full row.
     */
    override suspend fun insertUserPlaceholder(id: String): Unit =
            withContext(ioContext) { database.userQueries.insertUserPlaceholder(id) }

    /**
     * A partial update by id. createdAt is not passed, so the stored creation time survives, while
     * username, displayName, the timestamps and changeId are written from the arguments.
     */
    override suspend fun updateUser(
            id: String,
            username: String,
            displayName: String,
            updatedAt: Long,
            deletedAt: Long?,
            changeId: Long,
    ): Unit =
            withContext(ioContext) {
                // is_placeholder is fixed at 0 on this path. A row made by insertUserPlaceholder
                // therefore reads back with isPlaceholder false after this update, through the !=
                // 0L check in User.toLocal.
                database.userQueries.updateUser(
                        username = username,
                        display_name = displayName,
                        updated_at = updatedAt,
                        deleted_at = deletedAt,
                        change_id = changeId,
                        is_placeholder = 0L,
                        id = id
                )
            }

    /**
     * Binds deletedAt before id. The row is kept, so a later upsertUser on the same id finds it
     * through the existence check and takes the update branch instead of inserting.
     */
    override suspend fun softDeleteUser(id: String, deletedAt: Long): Unit =
            withContext(ioContext) { database.userQueries.softDeleteUser(deletedAt, id) }

    // Inserts the zone when no row exists (deleted rows included), otherwise overwrites every column.
    override suspend fun upsertZone(zone: LocalZone): Unit =
            withContext(ioContext) {
                // Makes the same insert-or-update choice as upsertUser, here through
                // zoneExistsIncludingDeleted.
                val exists =
                        database.zoneQueries.zoneExistsIncludingDeleted(zone.id).awaitAsOne()

                // A new zone is stored with nine values in positional order, including ownerId and
                // the nullable description. An isPlaceholder of true becomes 1L.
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
                    // ownerId and createdAt are rewritten too, so upserting a changed entity can
                    // move a zone to another owner. The id goes last, after the column values.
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

    /**
     * The same existence check that upsertZone uses, for callers that must tell a known zone id
     * from an unknown one before writing.
     */
    override suspend fun zoneExistsIncludingDeleted(id: String): Boolean =
            withContext(ioContext) {
                database.zoneQueries.zoneExistsIncludingDeleted(id).awaitAsOne()
            }

    // Suspending write operations for zones and user-zone links, each run on the IO context.
    // ---- Zone write operations ----

    override suspend fun insertZonePlaceholder(id: String, ownerId: String) {
        // A placeholder zone gets only an id and an owner. updateZone later writes the name and
        // description and clears is_placeholder.
        withContext(ioContext) {
            database.zoneQueries.insertZonePlaceholder(id, ownerId)
        }
    }

    /**
     * Neither ownerId nor createdAt is passed, so both keep their stored values. Compare
     * upsertZone, which rewrites them from the entity.
     */
    override suspend fun updateZone(
        id: String,
        name: String,
        description: String?,
        updatedAt: Long,
        deletedAt: Long?,
        changeId: Long,
    ) {
        withContext(ioContext) {
            // The caller's changeId is stored as change_id, and is_placeholder is always written
            // as 0 on this path, so a placeholder row becomes a real zone.
            database.zoneQueries.updateZone(
                name = name,
                description = description,
                updated_at = updatedAt,
                deleted_at = deletedAt,
                change_id = changeId,
                is_placeholder = 0L,
                id = id,
            )
        }
    }

    /**
     * Marks only the zone row. Memberships are soft-deleted separately through
     * softDeleteUserZonesByZoneId, which this method does not call.
     */
    override suspend fun softDeleteZone(id: String, deletedAt: Long) {
        withContext(ioContext) {
            database.zoneQueries.softDeleteZone(deletedAt, id)
        }
    }

    /**
     * A hard delete of the zone row by id. Messages, statuses, keys and other zone-scoped rows
     * have their own delete...ByZoneId methods, and none of them is invoked here.
     */
    override suspend fun deleteZone(id: String) {
        withContext(ioContext) {
            database.zoneQueries.deleteZone(id)
        }
    }


    // ---- UserZone write operations ----

    override suspend fun upsertUserZone(userZone: LocalUserZone) {
        // Named arguments bind each field to its column, so the parameter order of insertUserZone
        // and updateUserZone does not have to be matched by hand.
        withContext(ioContext) {
            // Idempotent upsert: check if the user zone exists, then insert or update
            val exists = database.userZoneQueries
                .userZoneExistsIncludingDeleted(userZone.id)
                .awaitAsOne()

            // Unlike users and zones, no is_placeholder value is passed for membership rows in
            // either branch.
            if (!exists) {
                database.userZoneQueries.insertUserZone(
                    id = userZone.id,
                    user_id = userZone.userId,
                    zone_id = userZone.zoneId,
                    created_at = userZone.createdAt,
                    updated_at = userZone.updatedAt,
                    deleted_at = userZone.deletedAt,
                    change_id = userZone.changeId,
                )
            } else {
                // The update rewrites userId and zoneId as well. Upserting a changed entity under
                // an existing id therefore repoints that membership to another user or zone.
                database.userZoneQueries.updateUserZone(
                    user_id = userZone.userId,
                    zone_id = userZone.zoneId,
                    created_at = userZone.createdAt,
                    updated_at = userZone.updatedAt,
                    deleted_at = userZone.deletedAt,
                    change_id = userZone.changeId,
                    id = userZone.id,
                )
            }
        }
    }

    /**
     * Soft-deletes one membership by its own id, binding deletedAt first.
     */
    override suspend fun softDeleteUserZone(id: String, deletedAt: Long) {
        withContext(ioContext) {
            database.userZoneQueries.softDeleteUserZone(deletedAt, id)
        }
    }

    /**
     * Binds deletedAt and then zoneId. One call marks each row the statement matches for the zone,
     * all with the same timestamp. For example, all three members of a zone get one deletedAt
     * value.
     */
    override suspend fun softDeleteUserZonesByZoneId(zoneId: String, deletedAt: Long) {
        withContext(ioContext) {
            database.userZoneQueries.softDeleteUserZonesByZoneId(deletedAt, zoneId)
        }
    }

    /**
     * Removes one membership row outright by id. There is no deletedAt, so the row no longer
     * exists for the IncludingDeleted checks either.
     */
    override suspend fun deleteUserZone(id: String) {
        withContext(ioContext) {
            database.userZoneQueries.deleteUserZone(id)
        }
    }

    // LocalDatabase backed by SQLDelight; reads and writes run on the IO context.
    // ========== UserZone operations ==========

    override suspend fun deleteUserZonesByUserId(userId: String): Unit = withContext(ioContext) {
        // Hard-deletes the user's memberships only. The zone rows and the user row are not touched
        // here.
        database.userZoneQueries.deleteUserZonesByUserId(userId)
    }

    /**
     * Uses executeAsList rather than awaitAsList, so the query runs synchronously inside the
     * withContext block.
     */
    override suspend fun getAllUserZoneIds(): List<String> =
        withContext(ioContext) { database.userZoneQueries.selectAllUserZoneIds().executeAsList() }

    /**
     * The whole zoneIds list is bound into a single query rather than one call per zone. The ids
     * come back as one flat list that does not say which zone each belongs to.
     */
    override suspend fun getAllUserZoneIdsInZones(zoneIds: List<String>): List<String> =
        withContext(ioContext) {
            database.userZoneQueries.selectAllUserZoneIdsForZones(zoneIds).executeAsList()
        }

    // ========== Message operations ==========
    // Note: uses distinctUntilChanged to avoid emitting the same value twice in a row.

    override fun observeMessages(): Flow<List<LocalMessage>> =
        database.messageQueries.selectAllMessages().asFlow()
            .mapToList(ioContext)
            .map { messages -> messages.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Emits null until a message with this id exists. Each change notification for the queried
     * table runs the lookup again, and after the row is removed the flow emits null again.
     */
    override fun observeMessage(id: String): Flow<LocalMessage?> =
        database.messageQueries.selectMessageById(id).asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * Emits the whole zone as a single list. observeLatestMessagesByZoneId is the bounded variant.
     */
    override fun observeMessagesByZoneId(zoneId: String): Flow<List<LocalMessage>> =
        database.messageQueries.selectMessagesByZoneId(zoneId).asFlow()
            .mapToList(ioContext)
            .map { messages -> messages.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * limit arrives as an Int and is widened with toLong for the query parameter, so a limit of 50
     * is bound as 50L. Which messages count as latest is decided by the query's own ordering.
     */
    override fun observeLatestMessagesByZoneId(zoneId: String, limit: Int): Flow<List<LocalMessage>> =
        database.messageQueries.selectLatestMessagesByZoneId(zoneId, limit.toLong()).asFlow()
            .mapToList(ioContext)
            .map { messages -> messages.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * One-shot read that does not follow later changes. Yields null when no row matches the id,
     * instead of throwing.
     */
    override suspend fun getMessage(id: String): LocalMessage? =
        withContext(ioContext) {
            database.messageQueries.selectMessageById(id).awaitAsOneOrNull()?.toLocal()
        }

    /**
     * The one-shot version of observeMessagesByZoneId. The whole zone is read and converted in
     * memory in a single pass.
     */
    override suspend fun getMessagesByZoneId(zoneId: String): List<LocalMessage> =
        withContext(ioContext) {
            database.messageQueries.selectMessagesByZoneId(zoneId).awaitAsList().map { it.toLocal() }
        }

    /**
     * Passes zoneId, the cursor and limit straight to selectMessagesByZoneIdPaginated, without
     * adjusting them. Here limit is already a Long, unlike the Int in
     * observeLatestMessagesByZoneId.
     */
    override suspend fun getMessagesByZoneIdPaginated(
        zoneId: String,
        afterZoneSequenceId: Long,
        limit: Long,
    ): List<LocalMessage> =
        withContext(ioContext) {
            database.messageQueries
                .selectMessagesByZoneIdPaginated(zoneId, afterZoneSequenceId, limit)
                .awaitAsList()
                .map { it.toLocal() }
        }

    /**
     * Takes the same cursor and limit as the paginated zone read, but no zone id is passed to
     * selectMessagesByZoneSequenceId.
     */
    override suspend fun getMessagesByZoneSequenceId(
        afterZoneSequenceId: Long,
        limit: Long,
    ): List<LocalMessage> =
        withContext(ioContext) {
            database.messageQueries
                .selectMessagesByZoneSequenceId(afterZoneSequenceId, limit)
                .awaitAsList()
                .map { it.toLocal() }
        }

    // SqlDelight-backed local store; every query runs on ioContext.
    // ========== Message ==========

    suspend fun getMessagesByAuthorId(authorId: String): List<LocalMessage> = withContext(ioContext) {
        // This has no override modifier, so it is not part of LocalDatabase and can be reached
        // only through a SqlDelightLocalDatabase reference. The same holds for the two methods
        // after it.
        database.messageQueries.selectMessagesByAuthorId(authorId).awaitAsList().map { it.toLocal() }
    }

    /**
     * A null limit becomes Long.MAX_VALUE, which leaves the query's limit parameter effectively
     * unbounded, while a limit of 100 is bound as 100. The limit goes through the generated
     * parameter value_.
     */
    suspend fun getMessagesSince(updatedAt: Long, limit: Long?): List<LocalMessage> = withContext(ioContext) {
        database.messageQueries.selectMessagesSince(
            updatedAt = updatedAt,
            value_ = limit ?: Long.MAX_VALUE,
        ).awaitAsList().map { it.toLocal() }
    }

    /**
     * awaitAsOne expects one count row, and the Long comes straight from the query without any
     * entity mapping.
     */
    suspend fun getMessageCountByZoneId(zoneId: String): Long = withContext(ioContext) {
        database.messageQueries.countMessagesByZoneId(zoneId).awaitAsOne()
    }

    /**
     * Null when the query finds no message for the zone. Which row is the latest is fixed by
     * selectLatestMessageByZoneId, not here.
     */
    override suspend fun getLatestMessageByZoneId(zoneId: String): LocalMessage? = withContext(ioContext) {
        database.messageQueries.selectLatestMessageByZoneId(zoneId).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * Reuses selectAllMessages and keeps only the id of each row, so the full rows are read just
     * to build the id list.
     */
    override suspend fun getAllMessageIds(): List<String> = withContext(ioContext) {
        database.messageQueries.selectAllMessages().awaitAsList().map { it.id }
    }

    // Soft-deleted rows count as existing, so they are updated rather than re-inserted.
    override suspend fun upsertMessage(message: LocalMessage): Unit = withContext(ioContext) {
        val exists = database.messageQueries.messageExistsIncludingDeleted(message.id).awaitAsOne()
        if (!exists) {
            // encryptedContent and nonce are stored exactly as given. Nothing in this class
            // encrypts or decrypts message content.
            database.messageQueries.insertMessage(
                id = message.id,
                zone_id = message.zoneId,
                author_id = message.authorId,
                encrypted_content = message.encryptedContent,
                nonce = message.nonce,
                zone_sequence_id = message.zoneSequenceId,
                sent_at = message.sentAt,
                edited_at = message.editedAt,
                updated_at = message.updatedAt,
                deleted_at = message.deletedAt,
                change_id = message.changeId,
            )
        } else {
            // The complete update also rewrites zoneId, authorId, zoneSequenceId and sentAt, which
            // updateMessage leaves alone, so a resynced row ends up matching the incoming entity
            // in every column.
            database.messageQueries.updateMessageComplete(
                zone_id = message.zoneId,
                author_id = message.authorId,
                encrypted_content = message.encryptedContent,
                nonce = message.nonce,
                zone_sequence_id = message.zoneSequenceId,
                sent_at = message.sentAt,
                edited_at = message.editedAt,
                updated_at = message.updatedAt,
                deleted_at = message.deletedAt,
                change_id = message.changeId,
                id = message.id,
            )
        }
    }

    /**
     * The edit path writes only content, nonce, editedAt, updatedAt, deletedAt and changeId. Zone,
     * author, sequence id and sentAt keep their stored values.
     */
    override suspend fun updateMessage(
        id: String,
        encryptedContent: ByteArray,
        nonce: ByteArray,
        editedAt: Long?,
        updatedAt: Long,
        deletedAt: Long?,
        changeId: Long,
    ): Unit = withContext(ioContext) {
        database.messageQueries.updateMessage(
            encrypted_content = encryptedContent,
            nonce = nonce,
            edited_at = editedAt,
            updated_at = updatedAt,
            deleted_at = deletedAt,
            change_id = changeId,
            id = id,
        )
    }

    /**
     * Named arguments bind deleted_at and id, so the timestamp and the id cannot be swapped by
     * position.
     */
    override suspend fun softDeleteMessage(id: String, deletedAt: Long): Unit = withContext(ioContext) {
        database.messageQueries.softDeleteMessage(deleted_at = deletedAt, id = id)
    }

    /**
     * Removes the row for good. Unlike softDeleteMessage, no deletion timestamp is kept for sync.
     */
    override suspend fun deleteMessage(id: String): Unit = withContext(ioContext) {
        database.messageQueries.deleteMessage(id)
    }

    /**
     * Hard-deletes each message row that the statement matches for zoneId, in one call.
     */
    override suspend fun deleteMessagesByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.messageQueries.deleteMessagesByZoneId(zoneId)
    }

    /**
     * Hard-deletes by author alone. No zone id is involved, so this is not limited to one zone.
     */
    override suspend fun deleteMessagesByAuthorId(authorId: String): Unit = withContext(ioContext) {
        database.messageQueries.deleteMessagesByAuthorId(authorId)
    }

    /**
     * The status list has the same pipeline shape as the message observers, with Status.toLocal as
     * the mapper.
     */
    override fun observeStatuses(): Flow<List<LocalStatus>> = database.statusQueries.selectAllStatuses()
        .asFlow()
        .mapToList(ioContext)
        .map { rows -> rows.map { it.toLocal() } }
        .distinctUntilChanged()

    /**
     * Null while no status has this id. The flow re-emits on each change notification whose result
     * differs from the last.
     */
    override fun observeStatus(id: String): Flow<LocalStatus?> = database.statusQueries.selectStatusById(id)
        .asFlow()
        .mapToOneOrNull(ioContext)
        .map { it?.toLocal() }
        .distinctUntilChanged()

    /**
     * Emits every status that selectStatusesByZoneId returns for the zone, converted row by row.
     */
    override fun observeStatusesByZoneId(zoneId: String): Flow<List<LocalStatus>> =
        database.statusQueries.selectStatusesByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Expects at most one status for each author and zone. mapToOneOrNull emits null when there is
     * none and fails the flow if the query returns two rows.
     */
    override fun observeStatusByAuthorAndZone(authorId: String, zoneId: String): Flow<LocalStatus?> =
        database.statusQueries.selectStatusByAuthorAndZone(authorId, zoneId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * A one-shot read by id that gives null for an unknown id.
     */
    override suspend fun getStatus(id: String): LocalStatus? = withContext(ioContext) {
        database.statusQueries.selectStatusById(id).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * The one-shot counterpart of observeStatusByAuthorAndZone. It throws rather than picking a
     * row if the pair matches more than one.
     */
    override suspend fun getStatusByAuthorAndZone(authorId: String, zoneId: String): LocalStatus? =
        withContext(ioContext) {
            database.statusQueries.selectStatusByAuthorAndZone(authorId, zoneId).awaitAsOneOrNull()?.toLocal()
        }

    /**
     * Reads and converts the zone's statuses once, with no observation of later writes.
     */
    override suspend fun getStatusesByZoneId(zoneId: String): List<LocalStatus> = withContext(ioContext) {
        database.statusQueries.selectStatusesByZoneId(zoneId).awaitAsList().map { it.toLocal() }
    }

    /**
     * Null for a zone with no status. The query decides which row is the latest.
     */
    override suspend fun getLatestStatusByZoneId(zoneId: String): LocalStatus? = withContext(ioContext) {
        database.statusQueries.selectLatestStatusByZoneId(zoneId).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * Stores statusSequenceId and zoneSequenceId side by side. Neither is derived from the other
     * in this class.
     */
    override suspend fun upsertStatus(status: LocalStatus): Unit = withContext(ioContext) {
        // Soft-deleted rows count as existing, so they are updated rather than re-inserted.
        val exists = database.statusQueries.statusExistsIncludingDeleted(status.id).awaitAsOne()

        if (!exists) {
            database.statusQueries.insertStatus(
                id = status.id,
                zone_id = status.zoneId,
                author_id = status.authorId,
                encrypted_content = status.encryptedContent,
                nonce = status.nonce,
                status_sequence_id = status.statusSequenceId,
                zone_sequence_id = status.zoneSequenceId,
                created_at = status.createdAt,
                updated_at = status.updatedAt,
                deleted_at = status.deletedAt,
                change_id = status.changeId,
            )
        } else {
            // Like updateMessageComplete, this rewrites every column, including createdAt and both
            // sequence ids, with the id passed last.
            database.statusQueries.updateStatusComplete(
                zone_id = status.zoneId,
                author_id = status.authorId,
                encrypted_content = status.encryptedContent,
                nonce = status.nonce,
                status_sequence_id = status.statusSequenceId,
                zone_sequence_id = status.zoneSequenceId,
                created_at = status.createdAt,
                updated_at = status.updatedAt,
                deleted_at = status.deletedAt,
                change_id = status.changeId,
                id = status.id,
            )
        }
    }

    /**
     * The parameter type is written as kotlin.Long, the same type as Long elsewhere. deletedAt is
     * bound before id.
     */
    override suspend fun softDeleteStatus(id: String, deletedAt: kotlin.Long): Unit = withContext(ioContext) {
        database.statusQueries.softDeleteStatus(deletedAt, id)
    }

    // Every suspend call and query mapping runs on ioContext, so callers may invoke these from the
    // main thread.
    // === Status Operations ===

    override suspend fun restoreStatus(id: String): Unit = withContext(ioContext) {
        // Only the id is passed. Restoring is left wholly to the restoreStatus statement, and no
        // timestamp is supplied from this side.
        database.statusQueries.restoreStatus(id)
    }

    /**
     * A hard delete of one status by id.
     */
    override suspend fun deleteStatus(id: String): Unit = withContext(ioContext) {
        database.statusQueries.deleteStatus(id)
    }

    /**
     * Hard-deletes the statuses that match zoneId, in one statement.
     */
    override suspend fun deleteStatusesByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.statusQueries.deleteStatusesByZoneId(zoneId)
    }

    /**
     * Hard-deletes by author id alone, with no zone given.
     */
    override suspend fun deleteStatusesByAuthorId(authorId: String): Unit = withContext(ioContext) {
        database.statusQueries.deleteStatusesByAuthorId(authorId)
    }

    // === Point of Interest Queries ===

    override fun observePointsOfInterest(): Flow<List<LocalPointOfInterest>> {
        // The full POI list, converted with PointOfInterest.toLocal. It emits an empty list when
        // the table query returns nothing.
        return database.pointOfInterestQueries
            .selectAllPointsOfInterest()
            .asFlow()
            .mapToList(ioContext)
            .map { pois -> pois.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * Null when no point of interest has this id. It is re-read after each change notification for
     * the queried tables.
     */
    override fun observePointOfInterest(id: String): Flow<LocalPointOfInterest?> {
        return database.pointOfInterestQueries
            .selectPointOfInterestById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { poi -> poi?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * Points of interest for one zone, re-emitted whenever the mapped list changes.
     */
    override fun observePointsOfInterestByZoneId(zoneId: String): Flow<List<LocalPointOfInterest>> {
        return database.pointOfInterestQueries
            .selectPointsOfInterestByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { pois -> pois.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * zoneId is bound twice, in the first and third positions, because the generated query takes
     * it as two separate parameters. cooldownThreshold goes last. For example, zone z1, user u1
     * and threshold 1000 bind (z1, u1, z1, 1000).
     */
    override fun observeEligiblePoisByZoneForUser(
        zoneId: String,
        userId: String,
        cooldownThreshold: Long
    ): Flow<List<LocalPointOfInterest>> {
        return database.pointOfInterestQueries
            .selectEligiblePoisByZoneForUser(
                zoneId,
                userId,
                zoneId,
                cooldownThreshold,
            )
            .asFlow()
            .mapToList(ioContext)
            .map { pois -> pois.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * The author variant uses selectPointsOfInterestByAuthorId. The user variant below uses a
     * different query, selectPointsOfInterestByUserId, with the same mapping.
     */
    override fun observePointsOfInterestByAuthorId(authorId: String): Flow<List<LocalPointOfInterest>> {
        return database.pointOfInterestQueries
            .selectPointsOfInterestByAuthorId(authorId)
            .asFlow()
            .mapToList(ioContext)
            .map { pois -> pois.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * Same pipeline as the author variant, but over selectPointsOfInterestByUserId.
     */
    override fun observePointsOfInterestByUserId(userId: String): Flow<List<LocalPointOfInterest>> {
        return database.pointOfInterestQueries
            .selectPointsOfInterestByUserId(userId)
            .asFlow()
            .mapToList(ioContext)
            .map { pois -> pois.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * A one-shot lookup by id, null when absent.
     */
    override suspend fun getPointOfInterest(id: String): LocalPointOfInterest? = withContext(ioContext) {
        database.pointOfInterestQueries
            .selectPointOfInterestById(id)
            .awaitAsOneOrNull()
            ?.toLocal()
    }

    /**
     * A one-shot read of the zone's points of interest, converted in memory.
     */
    override suspend fun getPointsOfInterestByZoneId(zoneId: String): List<LocalPointOfInterest> = withContext(ioContext) {
        database.pointOfInterestQueries
            .selectPointsOfInterestByZoneId(zoneId)
            .awaitAsList()
            .map { it.toLocal() }
    }

    // Needed for kotlin.time.Clock, used in softDeletePointOfInterest.
    // @OptIn(kotlin.time.ExperimentalTime::class)
    // Point-of-interest operations: each runs its database work on the IO context.

    override suspend fun upsertPointOfInterest(poi: LocalPointOfInterest): Unit = withContext(ioContext) {
         // The Boolean from the existence query alone chooses between insertPointOfInterest and
         // updatePointOfInterestComplete.
         val exists = database.pointOfInterestQueries.pointOfInterestExistsIncludingDeleted(poi.id).awaitAsOne()
         // A point of interest carries four encrypted fields, each with its own nonce. Each pair
         // is stored column by column as given and never combined or decrypted here.
         if (!exists) {
             database.pointOfInterestQueries.insertPointOfInterest(
                 id = poi.id,
                 zone_id = poi.zoneId,
                 author_id = poi.authorId,
                 encrypted_name = poi.encryptedName,
                 encrypted_description = poi.encryptedDescription,
                 encrypted_latitude = poi.encryptedLatitude,
                 encrypted_longitude = poi.encryptedLongitude,
                 name_nonce = poi.nameNonce,
                 description_nonce = poi.descriptionNonce,
                 latitude_nonce = poi.latitudeNonce,
                 longitude_nonce = poi.longitudeNonce,
                 category = poi.category,
                 zone_sequence_id = poi.zoneSequenceId,
                 created_at = poi.createdAt,
                 updated_at = poi.updatedAt,
                 deleted_at = poi.deletedAt,
                 change_id = poi.changeId,
                 is_placeholder = if (poi.isPlaceholder) 1L else 0L
             )
        } else {
            // The complete update writes the same eighteen values as the insert, is_placeholder
            // included. Upserting a full entity with isPlaceholder false over a placeholder row
            // therefore clears the flag.
            database.pointOfInterestQueries.updatePointOfInterestComplete(
                zone_id = poi.zoneId,
                author_id = poi.authorId,
                encrypted_name = poi.encryptedName,
                encrypted_description = poi.encryptedDescription,
                encrypted_latitude = poi.encryptedLatitude,
                encrypted_longitude = poi.encryptedLongitude,
                name_nonce = poi.nameNonce,
                description_nonce = poi.descriptionNonce,
                latitude_nonce = poi.latitudeNonce,
                longitude_nonce = poi.longitudeNonce,
                category = poi.category,
                zone_sequence_id = poi.zoneSequenceId,
                created_at = poi.createdAt,
                updated_at = poi.updatedAt,
                deleted_at = poi.deletedAt,
                change_id = poi.changeId,
                is_placeholder = if (poi.isPlaceholder) 1L else 0L,
                id = poi.id
            )
        }
    }

    /**
     * The same existence check that upsertPointOfInterest runs before it writes.
     */
    override suspend fun pointOfInterestExistsIncludingDeleted(id: String): Boolean = withContext(ioContext) {
        database.pointOfInterestQueries.pointOfInterestExistsIncludingDeleted(id).awaitAsOne()
    }

    /**
     * emptyBlob is passed to the statement as given, alongside the id, zone and author, which are
     * all a placeholder knows.
     */
    override suspend fun insertPointOfInterestPlaceholder(
        id: String,
        zoneId: String,
        authorId: String,
        emptyBlob: ByteArray
    ): Unit = withContext(ioContext) {
        database.pointOfInterestQueries.insertPointOfInterestPlaceholder(id, zoneId, authorId, emptyBlob)
    }

    /**
     * Unlike the other soft deletes, the timestamp is taken from Clock.System.now() in epoch
     * milliseconds at call time, not from the caller, so it records when this call ran.
     */
    override suspend fun softDeletePointOfInterest(id: String): Unit = withContext(ioContext) {
        val now = Clock.System.now().toEpochMilliseconds()
        database.pointOfInterestQueries.softDeletePointOfInterest(now, id)
    }

    /**
     * Only the id is passed. The restoreStatus-style statement decides what restoring changes.
     */
    override suspend fun restorePointOfInterest(id: String): Unit = withContext(ioContext) {
        database.pointOfInterestQueries.restorePointOfInterest(id)
    }

    /**
     * Removes one point of interest outright. Its check-ins are removed separately, through
     * deletePoiCheckInsByPoiId.
     */
    override suspend fun deletePointOfInterest(id: String): Unit = withContext(ioContext) {
        database.pointOfInterestQueries.deletePointOfInterest(id)
    }

    /**
     * Hard-deletes the points of interest that match zoneId.
     */
    override suspend fun deletePointsOfInterestByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.pointOfInterestQueries.deletePointsOfInterestByZoneId(zoneId)
    }

    // Wraps the generated queries. Suspend calls switch to ioContext, and observed queries are also
    // run on ioContext.
    // POI operations
    override suspend fun deletePointsOfInterestByAuthorId(authorId: String): Unit = withContext(ioContext) {
        // Hard-deletes by author id, with no zone given.
        database.pointOfInterestQueries.deletePointsOfInterestByAuthorId(authorId)
    }

    // POI Check-In operations
    override fun observePoiCheckIns(): Flow<List<LocalPoiCheckIn>> {
        // All check-ins, converted with the check-in toLocal mapper.
        return database.poiCheckInQueries
            .selectAllPoiCheckIns()
            .asFlow()
            .mapToList(ioContext)
            .map { checkIns -> checkIns.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * Null while no check-in has this id.
     */
    override fun observePoiCheckIn(id: String): Flow<LocalPoiCheckIn?> {
        return database.poiCheckInQueries
            .selectPoiCheckInById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { checkIn -> checkIn?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * The zone's check-ins as one list, re-emitted when the mapped list changes.
     */
    override fun observePoiCheckInsByZoneId(zoneId: String): Flow<List<LocalPoiCheckIn>> {
        return database.poiCheckInQueries
            .selectPoiCheckInsByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { checkIns -> checkIns.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * The check-ins at one point of interest, as selectPoiCheckInsByPoiId returns them.
     */
    override fun observePoiCheckInsByPoiId(poiId: String): Flow<List<LocalPoiCheckIn>> {
        return database.poiCheckInQueries
            .selectPoiCheckInsByPoiId(poiId)
            .asFlow()
            .mapToList(ioContext)
            .map { checkIns -> checkIns.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * A single row, null when the user has none in that zone. What counts as latest is decided by
     * the query ordering.
     */
    override fun observeLatestPoiCheckInByUserAndZone(userId: String, zoneId: String): Flow<LocalPoiCheckIn?> {
        return database.poiCheckInQueries
            .selectLatestPoiCheckInByUserAndZone(userId, zoneId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { checkIn -> checkIn?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * The query alone decides which of the zone's check-ins are recent. No time value is passed
     * from here.
     */
    override fun observeRecentPoiCheckInsByZoneId(zoneId: String): Flow<List<LocalPoiCheckIn>> {
        return database.poiCheckInQueries
            .selectRecentPoiCheckInsByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { checkIns -> checkIns.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * blockerUserId is bound after zoneId, so the result depends on the viewing user as well as
     * the zone. Two users observing the same zone can receive different lists.
     */
    override fun observeLatestPoiCheckInPerUserByZoneId(
        zoneId: String,
        blockerUserId: String
    ): Flow<List<LocalPoiCheckIn>> {
        return database.poiCheckInQueries
            .selectLatestPoiCheckInPerUserByZoneId(zoneId, blockerUserId)
            .asFlow()
            .mapToList(ioContext)
            .map { checkIns -> checkIns.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * A one-shot lookup by id, null when absent.
     */
    override suspend fun getPoiCheckIn(id: String): LocalPoiCheckIn? = withContext(ioContext) {
        database.poiCheckInQueries.selectPoiCheckInById(id).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * A one-shot read of the zone's check-ins.
     */
    override suspend fun getPoiCheckInsByZoneId(zoneId: String): List<LocalPoiCheckIn> = withContext(ioContext) {
        database.poiCheckInQueries.selectPoiCheckInsByZoneId(zoneId).awaitAsList().map { it.toLocal() }
    }

    /**
     * The named arguments here use camelCase, which matches this query's parameter names. exitedAt
     * and hiddenByUserId are written in both branches.
     */
    override suspend fun upsertPoiCheckIn(checkIn: LocalPoiCheckIn): Unit = withContext(ioContext) {
        // Soft-deleted rows count as existing, so they get updated rather than re-inserted
        val exists = database.poiCheckInQueries.poiCheckInExistsIncludingDeleted(checkIn.id).awaitAsOne()

        if (!exists) {
            database.poiCheckInQueries.insertPoiCheckIn(
                id = checkIn.id,
                zoneId = checkIn.zoneId,
                poiId = checkIn.poiId,
                userId = checkIn.userId,
                zoneSequenceId = checkIn.zoneSequenceId,
                checkedInAt = checkIn.checkedInAt,
                createdAt = checkIn.createdAt,
                updatedAt = checkIn.updatedAt,
                deletedAt = checkIn.deletedAt,
                exitedAt = checkIn.exitedAt,
                changeId = checkIn.changeId,
                hiddenByUserId = checkIn.hiddenByUserId
            )
        } else {
            // The update rewrites exitedAt as well. Upserting an entity whose exitedAt is null
            // therefore clears an exit that markCheckInExited recorded earlier.
            database.poiCheckInQueries.updatePoiCheckInComplete(
                zoneId = checkIn.zoneId,
                poiId = checkIn.poiId,
                userId = checkIn.userId,
                zoneSequenceId = checkIn.zoneSequenceId,
                checkedInAt = checkIn.checkedInAt,
                createdAt = checkIn.createdAt,
                updatedAt = checkIn.updatedAt,
                deletedAt = checkIn.deletedAt,
                exitedAt = checkIn.exitedAt,
                changeId = checkIn.changeId,
                hiddenByUserId = checkIn.hiddenByUserId,
                id = checkIn.id
            )
        }
    }

    /**
     * The same existence check that upsertPoiCheckIn runs, exposed for callers.
     */
    override suspend fun poiCheckInExistsIncludingDeleted(id: String): Boolean = withContext(ioContext) {
        database.poiCheckInQueries.poiCheckInExistsIncludingDeleted(id).awaitAsOne()
    }

    // Each check-in query runs on the IO context.
    // -- POI check-ins --

    override suspend fun softDeletePoiCheckIn(id: String, deletedAt: Long): Unit =
        withContext(ioContext) {
            // Binds deletedAt first and id second.
            database.poiCheckInQueries.softDeletePoiCheckIn(deletedAt, id)
        }

    override suspend fun deletePoiCheckIn(id: String): Unit =
        withContext(ioContext) {
            // Removes one check-in row outright.
            database.poiCheckInQueries.deletePoiCheckIn(id)
        }

    override suspend fun deletePoiCheckInsByZoneId(zoneId: String): Unit =
        withContext(ioContext) {
            // Hard-deletes the check-ins that match zoneId.
            database.poiCheckInQueries.deletePoiCheckInsByZoneId(zoneId)
        }

    override suspend fun deletePoiCheckInsByPoiId(poiId: String): Unit =
        withContext(ioContext) {
            // Hard-deletes every check-in the statement matches for one point of interest.
            database.poiCheckInQueries.deletePoiCheckInsByPoiId(poiId)
        }

    /**
     * Binds userId and then zoneId. Which check-ins count as active is set by the query, not by
     * this method.
     */
    override suspend fun getActiveCheckInsByUserInZone(
        userId: String,
        zoneId: String,
    ): List<LocalPoiCheckIn> = withContext(ioContext) {
        database.poiCheckInQueries.selectActiveCheckInsByUserInZone(userId, zoneId)
            .awaitAsList()
            .map { it.toLocal() }
    }

    /**
     * Note the parameter order, poiId then userId, which is the reverse of
     * getActiveCheckInsByUserInZone. awaitAsOne expects exactly one Boolean row.
     */
    override suspend fun hasActiveCheckInForUserAtPoi(
        poiId: String,
        userId: String,
    ): Boolean = withContext(ioContext) {
        database.poiCheckInQueries.hasActiveCheckInForUserAtPoi(poiId, userId)
            .awaitAsOne()
    }

    /**
     * Writes only the exit time, binding exitedAt before id. Compare upsertPoiCheckIn, which
     * rewrites exitedAt from the entity.
     */
    override suspend fun markCheckInExited(id: String, exitedAt: Long): Unit =
        withContext(ioContext) {
            database.poiCheckInQueries.markCheckInExited(exitedAt, id)
        }

    /**
     * cooldownThresholdMs is handed to the query unchanged. The caller computes it, and this
     * method does no clock arithmetic.
     */
    override suspend fun isPoiOnCooldownForUser(
        poiId: String,
        userId: String,
        cooldownThresholdMs: Long,
    ): Boolean = withContext(ioContext) {
        database.poiCheckInQueries.isPoiOnCooldownForUser(poiId, userId, cooldownThresholdMs)
            .awaitAsOne()
    }

    /**
     * Hard-deletes the user's check-ins, with no zone given.
     */
    override suspend fun deletePoiCheckInsByUserId(userId: String): Unit =
        withContext(ioContext) {
            database.poiCheckInQueries.deletePoiCheckInsByUserId(userId)
        }

    /**
     * Every user location as one list, converted with UserLocation.toLocal.
     */
    override fun observeUserLocations(): Flow<List<LocalUserLocation>> {
        return database.userLocationQueries.selectAllUserLocations()
            .asFlow()
            .mapToList(ioContext)
            .map { locations -> locations.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * Null while no location row has this id.
     */
    override fun observeUserLocation(id: String): Flow<LocalUserLocation?> {
        return database.userLocationQueries.selectUserLocationById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * blockerUserId follows zoneId, as in observeLatestPoiCheckInPerUserByZoneId, so the list
     * depends on who is viewing.
     */
    override fun observeUserLocationsByZoneId(zoneId: String, blockerUserId: String): Flow<List<LocalUserLocation>> {
        return database.userLocationQueries.selectUserLocationsByZoneId(zoneId, blockerUserId)
            .asFlow()
            .mapToList(ioContext)
            .map { locations -> locations.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * The user's locations across zones, one row for each zone entry that the query returns.
     */
    override fun observeUserLocationsByUserId(userId: String): Flow<List<LocalUserLocation>> {
        return database.userLocationQueries.selectUserLocationsByUserId(userId)
            .asFlow()
            .mapToList(ioContext)
            .map { locations -> locations.map { it.toLocal() } }
            .distinctUntilChanged()
    }

    /**
     * Expects at most one row per user and zone, matching the way upsertUserLocation keys its
     * writes.
     */
    override fun observeUserLocationByUserAndZone(userId: String, zoneId: String): Flow<LocalUserLocation?> {
        return database.userLocationQueries.selectUserLocationByUserAndZone(userId, zoneId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * A single row chosen by the query ordering, or null when the user has no location.
     */
    override fun observeMostRecentUserLocationByUserId(userId: String): Flow<LocalUserLocation?> {
        return database.userLocationQueries.selectMostRecentUserLocationByUserId(userId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * A one-shot lookup by id.
     */
    override suspend fun getUserLocation(id: String): LocalUserLocation? = withContext(ioContext) {
        database.userLocationQueries.selectUserLocationById(id)
            .awaitAsOneOrNull()
            ?.toLocal()
    }

    /**
     * The one-shot counterpart of observeUserLocationByUserAndZone.
     */
    override suspend fun getUserLocationByUserAndZone(userId: String, zoneId: String): LocalUserLocation? = withContext(ioContext) {
        database.userLocationQueries.selectUserLocationByUserAndZone(userId, zoneId)
            .awaitAsOneOrNull()
            ?.toLocal()
    }

    /**
     * Keyed by the pair (userId, zoneId) rather than by id as the other upserts are, which keeps
     * one location row for each user and zone.
     */
    override suspend fun upsertUserLocation(location: LocalUserLocation) {
        // The explicit Unit type argument gives the block a Unit result, whatever the insert or
        // update calls return.
        withContext<Unit>(ioContext) {
            // Soft-deleted rows are included so an existing row for this user and zone is updated, not duplicated.
            val existing = database.userLocationQueries.selectUserLocationByUserAndZoneIncludingDeleted(location.userId, location.zoneId)
                .awaitAsOneOrNull()
            // When a row for the same user and zone already exists under another id, the update is
            // taken. location.id is among the written values and user_id and zone_id are passed
            // last, so the stored id can change: a row L1 for u1/z1 upserted with id L2 ends up
            // with id L2.
            if (existing == null) {
                database.userLocationQueries.insertUserLocation(
                    id = location.id,
                    zone_id = location.zoneId,
                    user_id = location.userId,
                    encrypted_latitude = location.encryptedLatitude,
                    encrypted_longitude = location.encryptedLongitude,
                    latitude_nonce = location.latitudeNonce,
                    longitude_nonce = location.longitudeNonce,
                    horizontal_accuracy = location.horizontalAccuracy,
                    poi_check_in_id = location.poiCheckInId,
                    location_updated_at = location.locationUpdatedAt,
                    created_at = location.createdAt,
                    updated_at = location.updatedAt,
                    deleted_at = location.deletedAt,
                    change_id = location.changeId
                )
            } else {
                database.userLocationQueries.updateUserLocationByUserAndZone(
                    id = location.id,
                    encrypted_latitude = location.encryptedLatitude,
                    encrypted_longitude = location.encryptedLongitude,
                    latitude_nonce = location.latitudeNonce,
                    longitude_nonce = location.longitudeNonce,
                    horizontal_accuracy = location.horizontalAccuracy,
                    poi_check_in_id = location.poiCheckInId,
                    location_updated_at = location.locationUpdatedAt,
                    created_at = location.createdAt,
                    updated_at = location.updatedAt,
                    deleted_at = location.deletedAt,
                    change_id = location.changeId,
                    user_id = location.userId,
                    zone_id = location.zoneId
                )
            }
        }
    }

    /**
     * Checks by id, while upsertUserLocation matches by user and zone, so the two lookups can
     * disagree when the ids differ.
     */
    override suspend fun userLocationExistsIncludingDeleted(id: String): Boolean = withContext(ioContext) {
        database.userLocationQueries.userLocationExistsIncludingDeleted(id)
            .awaitAsOne()
    }

    override suspend fun softDeleteUserLocation(id: String, deletedAt: Long) {
        // As in upsertUserLocation, the Unit type argument fixes the block's result type.
        withContext<Unit>(ioContext) {
            database.userLocationQueries.softDeleteUserLocation(deletedAt, id)
        }
    }

    /**
     * Removes one location row outright by id.
     */
    override suspend fun deleteUserLocation(id: String): Unit = withContext(ioContext) {
        database.userLocationQueries.deleteUserLocation(id)
    }

    /**
     * Hard-deletes the locations that match zoneId.
     */
    override suspend fun deleteUserLocationsByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.userLocationQueries.deleteUserLocationsByZoneId(zoneId)
    }

    /**
     * Hard-deletes the user's locations in all of its zones.
     */
    override suspend fun deleteUserLocationsByUserId(userId: String): Unit = withContext(ioContext) {
        database.userLocationQueries.deleteUserLocationsByUserId(userId)
    }

    /**
     * Every zone key request as a list, converted with ZoneKeyRequest.toLocal.
     */
    override fun observeZoneKeyRequests(): Flow<List<LocalZoneKeyRequest>> =
        database.zoneKeyRequestQueries.selectAllZoneKeyRequests()
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * The requests for one zone, re-emitted whenever the mapped list changes.
     */
    override fun observeZoneKeyRequestsByZoneId(zoneId: String): Flow<List<LocalZoneKeyRequest>> =
        database.zoneKeyRequestQueries.selectZoneKeyRequestsByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Unlike most single-row upserts here, the existence check and the write sit inside one
     * transaction on zoneKeyRequestQueries.
     */
    override suspend fun upsertZoneKeyRequest(request: LocalZoneKeyRequest): Unit = withContext(ioContext) {
        database.zoneKeyRequestQueries.transaction {
            // Soft-deleted rows count as existing, so they are updated rather than re-inserted.
            val exists = database.zoneKeyRequestQueries.zoneKeyRequestExistsIncludingDeleted(request.id).awaitAsOne()
            // displayName and the placeholder flag are stored with the request. An isPlaceholder
            // of true becomes 1L, which ZoneKeyRequest.toLocal reads back as true.
            if (!exists) {
                database.zoneKeyRequestQueries.insertZoneKeyRequest(
                    id = request.id,
                    zone_id = request.zoneId,
                    user_id = request.userId,
                    device_key_id = request.deviceKeyId,
                    requested_at = request.requestedAt,
                    expires_at = request.expiresAt,
                    deleted_at = request.deletedAt,
                    change_id = request.changeId,
                    display_name = request.displayName,
                    is_placeholder = if (request.isPlaceholder) 1L else 0L,
                )
            } else {
                // updateZoneKeyRequest rewrites every column, the placeholder flag included, with
                // the id last.
                database.zoneKeyRequestQueries.updateZoneKeyRequest(
                    zone_id = request.zoneId,
                    user_id = request.userId,
                    device_key_id = request.deviceKeyId,
                    requested_at = request.requestedAt,
                    expires_at = request.expiresAt,
                    deleted_at = request.deletedAt,
                    change_id = request.changeId,
                    display_name = request.displayName,
                    is_placeholder = if (request.isPlaceholder) 1L else 0L,
                    id = request.id,
                )
            }
        }
    }

    /**
     * A placeholder request records the zone, user and device key ids. The statement supplies the
     * remaining columns.
     */
    override suspend fun insertZoneKeyRequestPlaceholder(
        id: String,
        zoneId: String,
        userId: String,
        deviceKeyId: String,
    ): Unit = withContext(ioContext) {
        database.zoneKeyRequestQueries.insertZoneKeyRequestPlaceholder(id, zoneId, userId, deviceKeyId)
    }

    /**
     * Binds deletedAt before id.
     */
    override suspend fun softDeleteZoneKeyRequest(id: String, deletedAt: Long): Unit = withContext(ioContext) {
        database.zoneKeyRequestQueries.softDeleteZoneKeyRequest(deletedAt, id)
    }

    /**
     * Removes one request outright by id.
     */
    override suspend fun deleteZoneKeyRequest(id: String): Unit = withContext(ioContext) {
        database.zoneKeyRequestQueries.deleteZoneKeyRequest(id)
    }

    override suspend fun deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds: List<String>): Unit = withContext(ioContext) {
        // An empty list returns at once, so the list-bound delete is never issued with no ids.
        if (deviceKeyIds.isEmpty()) return@withContext
        // One statement deletes the requests of every device, and observers are notified once.
        database.zoneKeyRequestQueries.deleteZoneKeyRequestsByDeviceKeyIds(deviceKeyIds)
    }

    /**
     * The query decides which requests userId may see in zoneId. This layer only converts the
     * rows.
     */
    override fun observeVisibleZoneKeyRequestsByZoneIdForUser(
        zoneId: String,
        userId: String,
    ): Flow<List<LocalZoneKeyRequest>> =
        database.zoneKeyRequestQueries.selectVisibleZoneKeyRequestsByZoneIdForUser(zoneId, userId)
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * A single upsertZoneKeyRequestIgnore statement does the insert or update, with no existence
     * check in Kotlin. deleteZoneKeyRequestIgnore later removes the row by requestId and userId.
     */
    override suspend fun upsertZoneKeyRequestIgnore(ignore: LocalZoneKeyRequestIgnore): Unit = withContext(ioContext) {
        database.zoneKeyRequestIgnoreQueries.upsertZoneKeyRequestIgnore(
            request_id = ignore.requestId,
            user_id = ignore.userId,
            zone_id = ignore.zoneId,
            ignored_at = ignore.ignoredAt,
            change_id = ignore.changeId,
        )
    }

    // SQLDelight-backed implementation of [LocalDatabase].
    override suspend fun deleteZoneKeyRequestIgnore(requestId: String, userId: String): Unit = withContext(ioContext) {
        // Binds requestId and then userId.
        database.zoneKeyRequestIgnoreQueries.deleteZoneKeyRequestIgnore(requestId, userId)
    }

    override suspend fun deleteZoneKeyRequestIgnoresByRequestIds(requestIds: List<String>) {
        // Returns before switching to ioContext when the list is empty, so an empty batch issues
        // no query and no dispatch.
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
     * The keys for a zone as one list, converted with ZoneKey.toLocal.
     */
    override fun observeZoneKeysByZoneId(zoneId: String): Flow<List<LocalZoneKey>> =
        database.zoneKeyQueries.observeZoneKeysByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { keys -> keys.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * mapToOneOrNull fails the flow if two rows come back for the pair, so the data must hold at
     * most one key for each zone and device key.
     */
    override fun observeZoneKeyForDevice(zoneId: String, deviceKeyId: String): Flow<LocalZoneKey?> =
        database.zoneKeyQueries.observeZoneKeyForDevice(zoneId, deviceKeyId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * Delegates to the query named observeZoneKeysByDeviceId. The argument it receives is the
     * device key id.
     */
    override fun observeZoneKeysByDeviceKeyId(deviceKeyId: String): Flow<List<LocalZoneKey>> =
        database.zoneKeyQueries.observeZoneKeysByDeviceId(deviceKeyId)
            .asFlow()
            .mapToList(ioContext)
            .map { keys -> keys.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * A one-shot lookup by id, null when absent.
     */
    override suspend fun getZoneKey(id: String): LocalZoneKey? = withContext(ioContext) {
        database.zoneKeyQueries.getZoneKey(id).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * The one-shot counterpart of observeZoneKeyForDevice, which throws rather than choosing when
     * the pair matches two rows.
     */
    override suspend fun getZoneKeyForDevice(zoneId: String, deviceKeyId: String): LocalZoneKey? = withContext(ioContext) {
        database.zoneKeyQueries.getZoneKeyForDevice(zoneId, deviceKeyId).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * A plain insert with no existence check, unlike upsertZoneKey below. keyVersion is widened
     * from Int to Long, so version 3 is stored as 3L.
     */
    override suspend fun insertZoneKey(zoneKey: LocalZoneKey): Unit = withContext(ioContext) {
        database.zoneKeyQueries.insertZoneKey(
            id = zoneKey.id,
            zone_id = zoneKey.zoneId,
            device_key_id = zoneKey.deviceKeyId,
            key_version = zoneKey.keyVersion.toLong(),
            wrapped_key = zoneKey.wrappedKey,
            wrapped_by_device_id = zoneKey.wrappedByDeviceId,
            created_at = zoneKey.createdAt,
            updated_at = zoneKey.updatedAt,
            deleted_at = zoneKey.deletedAt,
            change_id = zoneKey.changeId
        )
    }

    /**
     * The branches come in the reverse order of the other upserts, with the update first, and the
     * effect is the same.
     */
    override suspend fun upsertZoneKey(zoneKey: LocalZoneKey): Unit = withContext(ioContext) {
        // Soft-deleted rows count as existing so they are updated rather than re-inserted
        val exists = database.zoneKeyQueries.zoneKeyExistsIncludingDeleted(zoneKey.id).awaitAsOne()
        // The update path rewrites every column, createdAt and wrappedByDeviceId included, with
        // the id last.
        if (exists) {
            database.zoneKeyQueries.updateZoneKey(
                zone_id = zoneKey.zoneId,
                device_key_id = zoneKey.deviceKeyId,
                key_version = zoneKey.keyVersion.toLong(),
                wrapped_key = zoneKey.wrappedKey,
                wrapped_by_device_id = zoneKey.wrappedByDeviceId,
                created_at = zoneKey.createdAt,
                updated_at = zoneKey.updatedAt,
                deleted_at = zoneKey.deletedAt,
                change_id = zoneKey.changeId,
                id = zoneKey.id
            )
        } else {
            // The insert branch writes the same values as insertZoneKey above.
            database.zoneKeyQueries.insertZoneKey(
                id = zoneKey.id,
                zone_id = zoneKey.zoneId,
                device_key_id = zoneKey.deviceKeyId,
                key_version = zoneKey.keyVersion.toLong(),
                wrapped_key = zoneKey.wrappedKey,
                wrapped_by_device_id = zoneKey.wrappedByDeviceId,
                created_at = zoneKey.createdAt,
                updated_at = zoneKey.updatedAt,
                deleted_at = zoneKey.deletedAt,
                change_id = zoneKey.changeId
            )
        }
    }

    // Every read, write and flow mapping runs on ioContext, whatever dispatcher the caller is on.
  // ── Zone keys ──

  override suspend fun getAllZoneKeyIds(): List<String> = withContext(ioContext) {
    // Returns the ids exactly as getAllZoneKeyIds yields them.
    database.zoneKeyQueries.getAllZoneKeyIds().awaitAsList()
  }

  /**
   * The function declares no return type, so it takes its result from withContext. The trailing
   * Unit makes that result Unit instead of the query call's return value.
   */
  override suspend fun softDeleteZoneKey(id: String, deletedAt: Long) = withContext(ioContext) {
    database.zoneKeyQueries.softDeleteZoneKey(deletedAt, id)
    Unit
  }

  /**
   * The trailing Unit fixes the inferred return type, as in softDeleteZoneKey.
   */
  override suspend fun deleteZoneKey(id: String) = withContext(ioContext) {
    database.zoneKeyQueries.deleteZoneKey(id)
    Unit
  }

  /**
   * Hard-deletes the zone's keys. The trailing Unit keeps the return type Unit.
   */
  override suspend fun deleteZoneKeysByZoneId(zoneId: String) = withContext(ioContext) {
    database.zoneKeyQueries.deleteZoneKeysByZoneId(zoneId)
    Unit
  }

  /**
   * The emptiness check is inside withContext, so an empty list still switches context but runs no
   * statement.
   */
  override suspend fun deleteZoneKeysByDeviceKeyIds(deviceKeyIds: List<String>) = withContext(ioContext) {
    // One statement deletes the keys of every device, so a failure leaves none applied. An
    // empty list deletes nothing.
    if (deviceKeyIds.isNotEmpty()) database.zoneKeyQueries.deleteZoneKeysByDeviceKeyIds(deviceKeyIds)
    Unit
  }

  /**
   * Null while no device key has this row id.
   */
  override fun observeDeviceKey(id: String): Flow<LocalDeviceKey?> = database.deviceKeyQueries
    .observeDeviceKey(id)
    .asFlow()
    .mapToOneOrNull(ioContext)
    .map { it?.toLocal() }
    .distinctUntilChanged()

  /**
   * The user's device keys, re-emitted whenever the mapped list changes.
   */
  override fun observeDeviceKeysByUserId(userId: String): Flow<List<LocalDeviceKey>> = database.deviceKeyQueries
    .observeDeviceKeysByUserId(userId)
    .asFlow()
    .mapToList(ioContext)
    .map { rows -> rows.map { it.toLocal() } }
    .distinctUntilChanged()

  /**
   * Looks up by device id, which is a different column from the row id that observeDeviceKey uses.
   */
  override fun observeDeviceKeyByDeviceId(deviceId: String): Flow<LocalDeviceKey?> = database.deviceKeyQueries
    .observeDeviceKeyByDeviceId(deviceId)
    .asFlow()
    .mapToOneOrNull(ioContext)
    .map { it?.toLocal() }
    .distinctUntilChanged()

  /**
   * A one-shot lookup by row id.
   */
  override suspend fun getDeviceKey(id: String): LocalDeviceKey? = withContext(ioContext) {
    database.deviceKeyQueries.getDeviceKey(id).awaitAsOneOrNull()?.toLocal()
  }

  /**
   * A one-shot read of the user's device keys.
   */
  override suspend fun getDeviceKeysByUserId(userId: String): List<LocalDeviceKey> = withContext(ioContext) {
    database.deviceKeyQueries.getDeviceKeysByUserId(userId).awaitAsList().map { it.toLocal() }
  }

  /**
   * A one-shot lookup by device id, null when absent.
   */
  override suspend fun getDeviceKeyByDeviceId(deviceId: String): LocalDeviceKey? = withContext(ioContext) {
    database.deviceKeyQueries.getDeviceKeyByDeviceId(deviceId).awaitAsOneOrNull()?.toLocal()
  }

  /**
   * The ids exactly as getAllDeviceKeyIds returns them.
   */
  override suspend fun getAllDeviceKeyIds(): List<String> = withContext(ioContext) {
    database.deviceKeyQueries.getAllDeviceKeyIds().awaitAsList()
  }

    // Device key operations; every query runs on the I/O context.
    // Device Key Operations

    // Inserts the key if no row with its id exists (deleted rows included), otherwise updates it.
    override suspend fun upsertDeviceKey(deviceKey: LocalDeviceKey): Unit = withContext(ioContext) {
        // awaitAsOne turns the existence query into the single Boolean that picks the branch.
        val exists = database.deviceKeyQueries.deviceKeyExistsIncludingDeleted(deviceKey.id).awaitAsOne()
        // identityKey and transportKey are stored as given. lastUsedAt, rather than an updated
        // timestamp, is the time column written for this table.
        if (!exists) {
            database.deviceKeyQueries.insertDeviceKey(
                id = deviceKey.id,
                user_id = deviceKey.userId,
                device_id = deviceKey.deviceId,
                device_name = deviceKey.deviceName,
                identity_key = deviceKey.identityKey,
                transport_key = deviceKey.transportKey,
                created_at = deviceKey.createdAt,
                last_used_at = deviceKey.lastUsedAt,
                deleted_at = deviceKey.deletedAt,
                change_id = deviceKey.changeId,
                is_placeholder = if (deviceKey.isPlaceholder) 1L else 0L,
            )
        } else {
            // The update rewrites userId, deviceId and the placeholder flag too, with the id
            // passed last.
            database.deviceKeyQueries.updateDeviceKey(
                user_id = deviceKey.userId,
                device_id = deviceKey.deviceId,
                device_name = deviceKey.deviceName,
                identity_key = deviceKey.identityKey,
                transport_key = deviceKey.transportKey,
                created_at = deviceKey.createdAt,
                last_used_at = deviceKey.lastUsedAt,
                deleted_at = deviceKey.deletedAt,
                change_id = deviceKey.changeId,
                is_placeholder = if (deviceKey.isPlaceholder) 1L else 0L,
                id = deviceKey.id,
            )
        }
    }

    /**
     * The same existence check that upsertDeviceKey runs before it writes.
     */
    override suspend fun deviceKeyExistsIncludingDeleted(id: String): Boolean = withContext(ioContext) {
        database.deviceKeyQueries.deviceKeyExistsIncludingDeleted(id).awaitAsOne()
    }

    /**
     * emptyKey is bound through the statement's emptyKey parameter as given. Only the id and the
     * userId describe a placeholder device key.
     */
    override suspend fun insertDeviceKeyPlaceholder(id: String, userId: String, emptyKey: ByteArray): Unit = withContext(ioContext) {
        database.deviceKeyQueries.insertDeviceKeyPlaceholder(
            id = id,
            userId = userId,
            emptyKey = emptyKey,
        )
    }

    /**
     * Binds deletedAt before id.
     */
    override suspend fun softDeleteDeviceKey(id: String, deletedAt: Long): Unit = withContext(ioContext) {
        database.deviceKeyQueries.softDeleteDeviceKey(deletedAt, id)
    }

    /**
     * Removes one device key row outright.
     */
    override suspend fun deleteDeviceKey(id: String): Unit = withContext(ioContext) {
        database.deviceKeyQueries.deleteDeviceKey(id)
    }

    /**
     * Reads through selectDeviceKeyIdsByUserId. The next method uses the IncludingDeleted query
     * instead.
     */
    override suspend fun getDeviceKeyIdsByUserId(userId: String): List<String> = withContext(ioContext) {
        database.deviceKeyQueries.selectDeviceKeyIdsByUserId(userId).awaitAsList()
    }

    /**
     * Same as getDeviceKeyIdsByUserId but through selectAllDeviceKeyIdsByUserIdIncludingDeleted.
     */
    override suspend fun getAllDeviceKeyIdsByUserIdIncludingDeleted(userId: String): List<String> = withContext(ioContext) {
        database.deviceKeyQueries.selectAllDeviceKeyIdsByUserIdIncludingDeleted(userId).awaitAsList()
    }

    /**
     * Hard-deletes the user's device keys. Zone keys wrapped for those devices are removed through
     * deleteZoneKeysByDeviceKeyIds, which this method does not call.
     */
    override suspend fun deleteDeviceKeysByUserId(userId: String): Unit = withContext(ioContext) {
        database.deviceKeyQueries.deleteDeviceKeysByUserId(userId)
    }

    /**
     * 0 when no row exists for this user and table, so a sync starts from the beginning.
     */
    override suspend fun getLastSyncedChangeId(userId: String, tableName: String): Long = withContext(ioContext) {
        database.changeSyncQueries.getLastSyncedChangeId(userId, tableName).awaitAsOneOrNull() ?: 0L
    }

    /**
     * The query flow can re-emit when its table is notified even if this row is unchanged;
     * distinctUntilChanged drops those repeats. It emits 0 while no row exists.
     */
    override fun observeLastSyncedChangeId(userId: String, tableName: String): Flow<Long> =
        database.changeSyncQueries.observeLastSyncedChangeId(userId, tableName)
            .asFlow().mapToOneOrNull(ioContext).map { it ?: 0L }.distinctUntilChanged()

    /**
     * One statement writes the cursor for the pair (userId, tableName). The value is passed as
     * given, and this method does not compare it with the stored one.
     */
    override suspend fun upsertChangeSync(userId: String, tableName: String, lastSyncedChangeId: Long): Unit = withContext(ioContext) {
        database.changeSyncQueries.upsertChangeSync(userId, tableName, lastSyncedChangeId)
    }

    /**
     * Builds a map keyed by table_name, and associate keeps the later row if two share a name. For
     * example, rows (message, 40) and (status, 7) give {message=40, status=7}.
     */
    override suspend fun getAllChangeSyncs(userId: String): Map<String, Long> = withContext(ioContext) {
        database.changeSyncQueries.getAllChangeSyncs(userId).awaitAsList()
            .associate { it.table_name to it.last_synced_change_id }
    }

    /**
     * Drops one table's cursor, so getLastSyncedChangeId returns 0 for that table afterwards.
     */
    override suspend fun deleteChangeSync(userId: String, tableName: String): Unit = withContext(ioContext) {
        database.changeSyncQueries.deleteChangeSync(userId, tableName)
    }

    /**
     * Drops all cursors of one user, so each table reads as 0 afterwards.
     */
    override suspend fun deleteAllChangeSyncs(userId: String): Unit = withContext(ioContext) {
        database.changeSyncQueries.deleteAllChangeSyncs(userId)
    }

    /**
     * The per-zone cursors of one table become a map from zone_id to last_synced_change_id. A zone
     * with no row is absent from the map, while getZoneChangeSync returns 0 for it.
     */
    override fun observeZoneChangeSyncs(userId: String, tableName: String): Flow<Map<String, Long>> =
        database.zoneChangeSyncQueries.observeZoneChangeSyncs(userId, tableName)
            .asFlow().mapToList(ioContext).map { rows -> rows.associate { it.zone_id to it.last_synced_change_id } }.distinctUntilChanged()

    /**
     * Returns 0 when no cursor row exists for this user, table and zone.
     */
    override suspend fun getZoneChangeSync(userId: String, tableName: String, zoneId: String): Long = withContext(ioContext) {
        database.zoneChangeSyncQueries.getZoneChangeSync(userId, tableName, zoneId).awaitAsOneOrNull() ?: 0L
    }

    /**
     * Writes the per-zone cursor as given, without comparing it with the stored value.
     */
    override suspend fun upsertZoneChangeSync(userId: String, tableName: String, zoneId: String, lastSyncedChangeId: Long): Unit = withContext(ioContext) {
        database.zoneChangeSyncQueries.upsertZoneChangeSync(userId, tableName, zoneId, lastSyncedChangeId)
    }

    /**
     * Drops one per-zone cursor, so its next read is 0.
     */
    override suspend fun deleteZoneChangeSync(userId: String, tableName: String, zoneId: String): Unit = withContext(ioContext) {
        database.zoneChangeSyncQueries.deleteZoneChangeSync(userId, tableName, zoneId)
    }

    /**
     * Null while no invite code has this id.
     */
    override fun observeInviteCode(id: String): Flow<LocalInviteCode?> {
        return database.inviteCodeQueries.observeInviteCode(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * At most one invite code for each zone is expected, because a second row for the zone fails
     * the flow in mapToOneOrNull.
     */
    override fun observeInviteCodeByZoneId(zoneId: String): Flow<LocalInviteCode?> {
        return database.inviteCodeQueries.observeInviteCodeByZoneId(zoneId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * A one-shot lookup by id.
     */
    override suspend fun getInviteCode(id: String): LocalInviteCode? = withContext(ioContext) {
        database.inviteCodeQueries.getInviteCode(id).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * The one-shot counterpart of observeInviteCodeByZoneId.
     */
    override suspend fun getInviteCodeByZoneId(zoneId: String): LocalInviteCode? = withContext(ioContext) {
        database.inviteCodeQueries.getInviteCodeByZoneId(zoneId).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * Drops every zone cursor of one table for the user, so each per-zone read for that table
     * returns 0 afterwards.
     */
    override suspend fun deleteZoneChangeSyncsForTable(userId: String, tableName: String) {
        withContext(ioContext) {
            database.zoneChangeSyncQueries.deleteZoneChangeSyncsForTable(userId, tableName)
        }
    }

    /**
     * Drops the user's per-zone cursors for every table.
     */
    override suspend fun deleteAllZoneChangeSyncs(userId: String) {
        withContext(ioContext) {
            database.zoneChangeSyncQueries.deleteAllZoneChangeSyncs(userId)
        }
    }

    /**
     * The deletes run table by table in a fixed order within one withContext block, with no
     * transaction around them here. An exception part way through stops the sequence and leaves
     * the earlier tables already emptied.
     */
    override suspend fun clearAll() {
        withContext(ioContext) {
            database.userQueries.deleteAllUsers()
            database.zoneQueries.deleteAllZones()
            database.userZoneQueries.deleteAllUserZones()
            database.zoneKeyRequestQueries.deleteAllZoneKeyRequests()
            database.zoneKeyQueries.deleteAllZoneKeys()
            database.deviceKeyQueries.deleteAllDeviceKeys()
            database.statusQueries.deleteAllStatuses()
            database.pointOfInterestQueries.deleteAllPointsOfInterest()
            database.poiCheckInQueries.deleteAllPoiCheckIns()
            database.userLocationQueries.deleteAllUserLocations()
            // The Globally variants take no user id, unlike deleteAllChangeSyncs(userId), so the
            // sync cursors of every user are dropped.
            database.changeSyncQueries.deleteAllChangeSyncsGlobally()
            database.zoneChangeSyncQueries.deleteAllZoneChangeSyncsGlobally()
            database.inviteCodeQueries.deleteAllInviteCodes()
            database.userZoneSettingsQueries.deleteAllUserZoneSettings()
            // Clears the stored counts that recalculateCommentCount maintains, so
            // observeCommentCountsByItemIds emits an empty map afterwards.
            database.timelineItemCountsQueries.deleteAll()
            database.blockedUserQueries.deleteAllBlockedUsers()
            database.messageQueries.deleteAllMessages()
            database.noteQueries.deleteAllNotes()
            database.commentQueries.deleteAllComments()
            database.candyQueries.deleteAllCandies()
            database.eventQueries.deleteAllEvents()
            database.eventAttendeeQueries.deleteAllEventAttendees()
            database.userSettingsQueries.deleteAllUserSettings()
            database.candyScheduleQueries.deleteAllCandySchedules()
            database.interactiveScheduleQueries.deleteAllInteractiveSchedules()
            database.zoneKeyRequestIgnoreQueries.deleteAllZoneKeyRequestIgnores()
        }
    }

    // SQLDelight-backed local store.
    // -------------------------------------------------------------------------
    // Invite Codes
    // -------------------------------------------------------------------------

    override suspend fun upsertInviteCode(inviteCode: LocalInviteCode): Unit = withContext(ioContext) {
        // Check if exists including soft-deleted
        val exists = database.inviteCodeQueries
            .inviteCodeExistsIncludingDeleted(inviteCode.id)
            .awaitAsOne()

        // Both the current and the previous encrypted codes are written with their nonces and
        // hashes. The entity alone decides whether an older code is kept.
        if (exists) {
            // Update if row exists (including soft-deleted)
            database.inviteCodeQueries.updateInviteCode(
                zone_id = inviteCode.zoneId,
                encrypted_code = inviteCode.encryptedCode,
                encrypted_code_nonce = inviteCode.encryptedCodeNonce,
                encrypted_prev_code = inviteCode.encryptedPrevCode,
                encrypted_prev_code_nonce = inviteCode.encryptedPrevCodeNonce,
                code_hash = inviteCode.codeHash,
                prev_code_hash = inviteCode.prevCodeHash,
                expires_at = inviteCode.expiresAt,
                created_at = inviteCode.createdAt,
                updated_at = inviteCode.updatedAt,
                deleted_at = inviteCode.deletedAt,
                change_id = inviteCode.changeId,
                id = inviteCode.id,
            )
        } else {
            // Insert new row
            database.inviteCodeQueries.insertInviteCode(
                id = inviteCode.id,
                zone_id = inviteCode.zoneId,
                encrypted_code = inviteCode.encryptedCode,
                encrypted_code_nonce = inviteCode.encryptedCodeNonce,
                encrypted_prev_code = inviteCode.encryptedPrevCode,
                encrypted_prev_code_nonce = inviteCode.encryptedPrevCodeNonce,
                code_hash = inviteCode.codeHash,
                prev_code_hash = inviteCode.prevCodeHash,
                expires_at = inviteCode.expiresAt,
                created_at = inviteCode.createdAt,
                updated_at = inviteCode.updatedAt,
                deleted_at = inviteCode.deletedAt,
                change_id = inviteCode.changeId,
            )
        }
    }

    /**
     * Named arguments bind deleted_at and id.
     */
    override suspend fun softDeleteInviteCode(id: String, deletedAt: Long): Unit = withContext(ioContext) {
        database.inviteCodeQueries.softDeleteInviteCode(
            deleted_at = deletedAt,
            id = id,
        )
    }

    /**
     * Removes one invite code outright.
     */
    override suspend fun deleteInviteCode(id: String): Unit = withContext(ioContext) {
        database.inviteCodeQueries.deleteInviteCode(id)
    }

    /**
     * Hard-deletes the invite codes that match zoneId.
     */
    override suspend fun deleteInviteCodesByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.inviteCodeQueries.deleteInviteCodesByZoneId(zoneId)
    }

    // -------------------------------------------------------------------------
    // User Zone Settings
    // -------------------------------------------------------------------------

    override fun observeUserZoneSettings(id: String): Flow<LocalUserZoneSettings?> =
        database.userZoneSettingsQueries.selectUserZoneSettingsById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * All settings rows for a zone, one for each row the query returns.
     */
    override fun observeUserZoneSettingsByZoneId(zoneId: String): Flow<List<LocalUserZoneSettings>> =
        database.userZoneSettingsQueries.selectUserZoneSettingsByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { list -> list.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * The named arguments user_id and zone_id select the settings for that pair. The flow emits
     * null when the user has none in the zone.
     */
    override fun observeUserZoneSettingsByUserAndZone(
        userId: String,
        zoneId: String,
    ): Flow<LocalUserZoneSettings?> =
        database.userZoneSettingsQueries.selectUserZoneSettingsByUserAndZone(
            user_id = userId,
            zone_id = zoneId,
        )
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * A one-shot lookup by id.
     */
    override suspend fun getUserZoneSettings(id: String): LocalUserZoneSettings? =
        withContext(ioContext) {
            database.userZoneSettingsQueries.selectUserZoneSettingsById(id)
                .awaitAsOneOrNull()
                ?.toLocal()
        }

    /**
     * The one-shot counterpart of observeUserZoneSettingsByUserAndZone.
     */
    override suspend fun getUserZoneSettingsByUserAndZone(
        userId: String,
        zoneId: String,
    ): LocalUserZoneSettings? =
        withContext(ioContext) {
            database.userZoneSettingsQueries.selectUserZoneSettingsByUserAndZone(
                user_id = userId,
                zone_id = zoneId,
            )
                .awaitAsOneOrNull()
                ?.toLocal()
        }

    // Suspending and flow-based operations that read, write and delete user zone settings
    // and candy schedules, each run on the IO context.
    // ============================================================================
    // UserZoneSettings Operations
    // ============================================================================

    override suspend fun upsertUserZoneSettings(settings: LocalUserZoneSettings): Unit = withContext(ioContext) {
        // Each Boolean setting becomes 1L or 0L and userColor is widened to Long, so
        // geofencingEnabled true and userColor 5 bind 1L and 5L. Only insertUserZoneSettings is
        // called, with no existence check in Kotlin.
        database.userZoneSettingsQueries
            .insertUserZoneSettings(
                id = settings.id,
                user_id = settings.userId,
                zone_id = settings.zoneId,
                user_color = settings.userColor.toLong(),
                geofencing_enabled = if (settings.geofencingEnabled) 1L else 0L,
                location_enabled = if (settings.locationEnabled) 1L else 0L,
                background_location_enabled = if (settings.backgroundLocationEnabled) 1L else 0L,
                share_full_location = if (settings.shareFullLocation) 1L else 0L,
                share_checkins = if (settings.shareCheckins) 1L else 0L,
                enable_auto_checkins = if (settings.enableAutoCheckins) 1L else 0L,
                enable_prompted_checkins = if (settings.enablePromptedCheckins) 1L else 0L,
                notifications_enabled = if (settings.notificationsEnabled) 1L else 0L,
                candy_notifications_enabled = if (settings.candyNotificationsEnabled) 1L else 0L,
                note_notifications_enabled = if (settings.noteNotificationsEnabled) 1L else 0L,
                events_notifications_enabled = if (settings.eventsNotificationsEnabled) 1L else 0L,
                event_invites_notifications_enabled = if (settings.eventInvitesNotificationsEnabled) 1L else 0L,
                event_activity_notifications_enabled = if (settings.eventActivityNotificationsEnabled) 1L else 0L,
                color_hint_dismissed = if (settings.colorHintDismissed) 1L else 0L,
                location_hint_dismissed = if (settings.locationHintDismissed) 1L else 0L,
                invite_hint_dismissed = if (settings.inviteHintDismissed) 1L else 0L,
                notifications_hint_dismissed = if (settings.notificationsHintDismissed) 1L else 0L,
                display_name = settings.displayName,
                created_at = settings.createdAt,
                updated_at = settings.updatedAt,
                deleted_at = settings.deletedAt,
                change_id = settings.changeId,
            )
    }

    override suspend fun softDeleteUserZoneSettings(id: String, deletedAt: Long): Unit = withContext(ioContext) {
        // Two timestamps are bound, the caller's deletedAt first and this clock reading in epoch
        // milliseconds second, then the id, so deletedAt need not equal the moment of the call.
        val now = Clock.System.now().toEpochMilliseconds()

        database.userZoneSettingsQueries.softDeleteUserZoneSettings(deletedAt, now, id)
    }

    /**
     * Only the id is passed to restoreUserZoneSettings.
     */
    override suspend fun restoreUserZoneSettings(id: String): Unit = withContext(ioContext) {
        database.userZoneSettingsQueries.restoreUserZoneSettings(id)
    }

    /**
     * Removes one settings row outright.
     */
    override suspend fun deleteUserZoneSettings(id: String): Unit = withContext(ioContext) {
        database.userZoneSettingsQueries.deleteUserZoneSettings(id)
    }

    /**
     * Hard-deletes the settings rows that match zoneId.
     */
    override suspend fun deleteUserZoneSettingsByZoneId(zoneId: String): Unit = withContext(ioContext) {
        database.userZoneSettingsQueries.deleteUserZoneSettingsByZoneId(zoneId)
    }

    // ============================================================================
    // CandySchedule Operations
    // ============================================================================

    override fun observeCandyScheduleByUserId(userId: String): Flow<LocalCandySchedule?> {
        // A single schedule for each user, and a second row for the user would fail the flow in
        // mapToOneOrNull.
        return database.candyScheduleQueries.selectCandyScheduleByUserId(userId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * The one-shot counterpart of observeCandyScheduleByUserId.
     */
    override suspend fun getCandyScheduleByUserId(userId: String): LocalCandySchedule? = withContext(ioContext) {
        database.candyScheduleQueries.selectCandyScheduleByUserId(userId).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * The same check-then-insert-or-update pattern as the other upserts, keyed by schedule.id with
     * soft-deleted rows counted. This query uses camelCase parameter names.
     */
    override suspend fun upsertCandySchedule(schedule: LocalCandySchedule): Unit = withContext(ioContext) {
        val exists = database.candyScheduleQueries.candyScheduleExistsIncludingDeleted(schedule.id).awaitAsOne()

        if (!exists) {
            database.candyScheduleQueries.insertCandySchedule(
                id = schedule.id,
                userId = schedule.userId,
                scheduledAt = schedule.scheduledAt,
                createdAt = schedule.createdAt,
                updatedAt = schedule.updatedAt,
                deletedAt = schedule.deletedAt,
                changeId = schedule.changeId,
            )
        } else {
            // The update rewrites userId and createdAt as well as scheduledAt.
            database.candyScheduleQueries.updateCandyScheduleComplete(
                userId = schedule.userId,
                scheduledAt = schedule.scheduledAt,
                createdAt = schedule.createdAt,
                updatedAt = schedule.updatedAt,
                deletedAt = schedule.deletedAt,
                changeId = schedule.changeId,
                id = schedule.id,
            )
        }
    }

    /**
     * Removes one schedule row outright by id.
     */
    override suspend fun deleteCandySchedule(id: String): Unit = withContext(ioContext) {
        database.candyScheduleQueries.deleteCandySchedule(id)
    }

    // Reads and writes for interactive schedules, notes and comments, which run through
    // the SQLDelight queries on the io context.
    // Interactive schedules

    override fun observeInteractiveScheduleByUserId(userId: String): Flow<LocalInteractiveSchedule?> =
        database.interactiveScheduleQueries.selectInteractiveScheduleByUserId(userId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .mapInteractiveSchedule()
            .distinctUntilChanged()

    /**
     * The existence check counts soft-deleted rows, so a schedule id seen before always takes the
     * update branch.
     */
    override suspend fun upsertInteractiveSchedule(schedule: LocalInteractiveSchedule): Unit = withContext(ioContext) {
        val exists = database.interactiveScheduleQueries.interactiveScheduleExistsIncludingDeleted(schedule.id).awaitAsOne()
        if (!exists) {
            database.interactiveScheduleQueries.insertInteractiveSchedule(
                id = schedule.id,
                user_id = schedule.userId,
                candy_scheduled_at = schedule.candyScheduledAt,
                candy_notified_at = schedule.candyNotifiedAt,
                note_scheduled_at = schedule.noteScheduledAt,
                note_notified_at = schedule.noteNotifiedAt,
                schedule_date = schedule.scheduleDate,
                created_at = schedule.createdAt,
                updated_at = schedule.updatedAt,
                deleted_at = schedule.deletedAt,
                change_id = schedule.changeId,
            )
        } else {
            // Rewrites the four scheduled and notified times, scheduleDate and createdAt from the
            // entity, so null values there overwrite stored ones.
            database.interactiveScheduleQueries.updateInteractiveScheduleComplete(
                user_id = schedule.userId,
                candy_scheduled_at = schedule.candyScheduledAt,
                candy_notified_at = schedule.candyNotifiedAt,
                note_scheduled_at = schedule.noteScheduledAt,
                note_notified_at = schedule.noteNotifiedAt,
                schedule_date = schedule.scheduleDate,
                created_at = schedule.createdAt,
                updated_at = schedule.updatedAt,
                deleted_at = schedule.deletedAt,
                change_id = schedule.changeId,
                id = schedule.id,
            )
        }
    }

    /**
     * Removes one interactive schedule outright.
     */
    override suspend fun deleteInteractiveSchedule(id: String): Unit = withContext(ioContext) {
        database.interactiveScheduleQueries.deleteInteractiveSchedule(id)
    }

    // Notes

    override fun observeNotesByZoneId(zoneId: String): Flow<List<LocalNote>> =
        database.noteQueries.selectNotesByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .mapNotes()
            .distinctUntilChanged()

    /**
     * Converted through mapNote, which passes null through when no note has the id.
     */
    override fun observeNoteById(id: String): Flow<LocalNote?> =
        database.noteQueries.selectNoteById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .mapNote()
            .distinctUntilChanged()

    /**
     * Uses mapLatestNote, which behaves the same as mapNote. The query decides which note is the
     * latest.
     */
    override fun observeLatestNoteByAuthorId(authorId: String): Flow<LocalNote?> =
        database.noteQueries.selectLatestNoteByAuthorId(authorId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .mapLatestNote()
            .distinctUntilChanged()

    /**
     * mapToOne needs exactly one row each time the query runs. The Boolean is used directly, with
     * no entity mapping.
     */
    override fun observeUserHasAnyNoteInZone(userId: String, zoneId: String): Flow<Boolean> =
        database.noteQueries.userHasAnyNoteInZone(userId, zoneId)
            .asFlow()
            .mapToOne(ioContext)
            .distinctUntilChanged()

    /**
     * Writes both content versions, encryptedContent with nonce and encryptedContentV2 with
     * nonceV2, plus hiddenByUserId. Neither version replaces the other here.
     */
    override suspend fun upsertNote(note: LocalNote): Unit = withContext(ioContext) {
        val exists = database.noteQueries.noteExistsIncludingDeleted(note.id).awaitAsOne()
        if (!exists) {
            database.noteQueries.insertNote(
                id = note.id,
                zone_id = note.zoneId,
                author_id = note.authorId,
                note_date = note.noteDate,
                encrypted_content = note.encryptedContent,
                nonce = note.nonce,
                zone_sequence_id = note.zoneSequenceId,
                submitted_at = note.submittedAt,
                created_at = note.createdAt,
                updated_at = note.updatedAt,
                deleted_at = note.deletedAt,
                change_id = note.changeId,
                encrypted_content_v2 = note.encryptedContentV2,
                nonce_v2 = note.nonceV2,
                hidden_by_user_id = note.hiddenByUserId,
            )
        } else {
            // The complete update rewrites both content versions and hiddenByUserId, with the id
            // passed last.
            database.noteQueries.updateNoteComplete(
                zone_id = note.zoneId,
                author_id = note.authorId,
                note_date = note.noteDate,
                encrypted_content = note.encryptedContent,
                nonce = note.nonce,
                zone_sequence_id = note.zoneSequenceId,
                submitted_at = note.submittedAt,
                created_at = note.createdAt,
                updated_at = note.updatedAt,
                deleted_at = note.deletedAt,
                change_id = note.changeId,
                encrypted_content_v2 = note.encryptedContentV2,
                nonce_v2 = note.nonceV2,
                hidden_by_user_id = note.hiddenByUserId,
                id = note.id,
            )
        }
    }

    /**
     * Removes one note outright by id.
     */
    override suspend fun deleteNote(id: String): Unit = withContext(ioContext) {
        database.noteQueries.deleteNote(id)
    }

    // Comments

    override fun observeCommentsByTimelineItemId(
        timelineItemId: String,
        blockerUserId: String,
    ): Flow<List<LocalComment>> =
        database.commentQueries.selectCommentsByTimelineItemId(
            timelineItemId = timelineItemId,
            blockerUserId = blockerUserId,
        )
            .asFlow()
            .mapToList(ioContext)
            .mapComments()
            .distinctUntilChanged()

    /**
     * Counts come from the timeline item counts table, not from counting comment rows. Within this
     * class only recalculateCommentCount refreshes them.
     */
    override fun observeCommentCountsByItemIds(itemIds: Collection<String>): Flow<Map<String, Int>> =
        database.timelineItemCountsQueries.selectByTimelineItemIds(itemIds)
            .asFlow()
            .mapToList(ioContext)
            .mapCommentCounts()
            .distinctUntilChanged()

    // Suspend calls switch to ioContext for database work. Observe functions return cold flows that
    // re-run their query on ioContext after each change notification.
  // Comment operations
  override suspend fun upsertComment(comment: LocalComment): Unit =
    withContext(ioContext) {
      // Check if comment exists (including soft-deleted).
      val exists = database.commentQueries.commentExistsIncludingDeleted(comment.id).awaitAsOne()

      // This method does not change the stored count for timelineItemId. recalculateCommentCount
      // does that.
      if (!exists) {
        // Insert new comment
        database.commentQueries.insertComment(
          id = comment.id,
          zone_id = comment.zoneId,
          timeline_item_id = comment.timelineItemId,
          author_id = comment.authorId,
          encrypted_content = comment.encryptedContent,
          nonce = comment.nonce,
          zone_sequence_id = comment.zoneSequenceId,
          sent_at = comment.sentAt,
          updated_at = comment.updatedAt,
          deleted_at = comment.deletedAt,
          change_id = comment.changeId,
          hidden_by_user_id = comment.hiddenByUserId,
        )
      } else {
        // Update existing comment
        database.commentQueries.updateCommentComplete(
          zone_id = comment.zoneId,
          timeline_item_id = comment.timelineItemId,
          author_id = comment.authorId,
          encrypted_content = comment.encryptedContent,
          nonce = comment.nonce,
          zone_sequence_id = comment.zoneSequenceId,
          sent_at = comment.sentAt,
          updated_at = comment.updatedAt,
          deleted_at = comment.deletedAt,
          change_id = comment.changeId,
          hidden_by_user_id = comment.hiddenByUserId,
          id = comment.id,
        )
      }
    }

  /**
   * The stored comment count is not adjusted here either.
   */
  override suspend fun deleteComment(id: String): Unit =
    withContext(ioContext) {
      database.commentQueries.deleteComment(id)
    }

  override suspend fun getCommentById(id: String): LocalComment? = withContext(ioContext) {
    // Retrieves a single comment by id directly from the local database.
    database.commentQueries
      .selectCommentById(id)
      .awaitAsOneOrNull()
      ?.toLocal()
  }

  /**
   * The binding order is timelineItemId, zoneId, timelineItemId, so item t1 in zone z1 binds (t1,
   * z1, t1).
   */
  override suspend fun recalculateCommentCount(
    timelineItemId: String,
    zoneId: String,
  ): Unit = withContext(ioContext) {
    // The query binds the timeline item id twice.
    database.timelineItemCountsQueries.recalculateCommentCount(
      timelineItemId,
      zoneId,
      timelineItemId,
    )
  }

  // Candy operations
  override fun observeCandiesByZoneId(zoneId: String): kotlinx.coroutines.flow.Flow<List<LocalCandy>> =
    database.candyQueries
      .selectCandiesByZoneId(zoneId)
      .asFlow()
      .mapToList(ioContext)
      .map { list ->
        list.map { it.toLocal() }
      }
      .distinctUntilChanged()

  /**
   * Null while no candy has this id.
   */
  override fun observeCandyById(id: String): kotlinx.coroutines.flow.Flow<LocalCandy?> =
    database.candyQueries
      .selectCandyById(id)
      .asFlow()
      .mapToOneOrNull(ioContext)
      .map { it?.toLocal() }
      .distinctUntilChanged()

  /**
   * A single row per user, chosen by the query ordering.
   */
  override fun observeLatestCandyByUserId(userId: String): kotlinx.coroutines.flow.Flow<LocalCandy?> =
    database.candyQueries
      .selectLatestCandyByUserId(userId)
      .asFlow()
      .mapToOneOrNull(ioContext)
      .map { it?.toLocal() }
      .distinctUntilChanged()

  /**
   * mapToOne expects exactly one row each time the query runs, and it emits the Boolean as is.
   */
  override fun observeUserHasAnyCandyInZone(
    userId: String,
    zoneId: String,
  ): kotlinx.coroutines.flow.Flow<Boolean> =
    database.candyQueries
      .userHasAnyCandyInZone(userId, zoneId)
      .asFlow()
      .mapToOne(ioContext)
      .distinctUntilChanged()

  /**
   * storagePath sits beside an encrypted content key with its own nonce and a separate content
   * nonce. No content bytes are among the written columns.
   */
  override suspend fun upsertCandy(candy: LocalCandy): Unit =
    withContext(ioContext) {
      // Check if the candy exists (including soft-deleted).
      val exists = database.candyQueries.candyExistsIncludingDeleted(candy.id).awaitAsOne()

      if (!exists) {
        // Insert new candy
        database.candyQueries.insertCandy(
          id = candy.id,
          user_id = candy.userId,
          zone_id = candy.zoneId,
          candy_date = candy.candyDate,
          storage_path = candy.storagePath,
          zone_sequence_id = candy.zoneSequenceId,
          submitted_at = candy.submittedAt,
          created_at = candy.createdAt,
          updated_at = candy.updatedAt,
          deleted_at = candy.deletedAt,
          change_id = candy.changeId,
          encrypted_content_key = candy.encryptedContentKey,
          content_key_nonce = candy.contentKeyNonce,
          content_nonce = candy.contentNonce,
          hidden_by_user_id = candy.hiddenByUserId,
        )
      } else {
        // Update existing candy
        database.candyQueries.updateCandyComplete(
          user_id = candy.userId,
          zone_id = candy.zoneId,
          candy_date = candy.candyDate,
          storage_path = candy.storagePath,
          zone_sequence_id = candy.zoneSequenceId,
          submitted_at = candy.submittedAt,
          created_at = candy.createdAt,
          updated_at = candy.updatedAt,
          deleted_at = candy.deletedAt,
          change_id = candy.changeId,
          encrypted_content_key = candy.encryptedContentKey,
          content_key_nonce = candy.contentKeyNonce,
          content_nonce = candy.contentNonce,
          hidden_by_user_id = candy.hiddenByUserId,
          id = candy.id,
        )
      }
    }

    /**
     * Removes one candy row outright by id.
     */
    override suspend fun deleteCandy(id: String) {
        withContext(ioContext) { database.candyQueries.deleteCandy(id) }
    }

    /**
     * Null while the user has no settings row.
     */
    override fun observeUserSettingsByUserId(userId: String): Flow<LocalUserSettings?> =
        database.userSettingsQueries
            .selectUserSettingsByUserId(userId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * The one-shot counterpart of observeUserSettingsByUserId.
     */
    override suspend fun getUserSettingsByUserId(userId: String): LocalUserSettings? =
        withContext(ioContext) {
            database.userSettingsQueries
                .selectUserSettingsByUserId(userId)
                .awaitAsOneOrNull()
                ?.toLocal()
        }

    override suspend fun upsertUserSettings(settings: LocalUserSettings) {
        withContext(ioContext) {
            // Soft-deleted rows count as existing, so they are updated rather than re-inserted.
            val exists = database.userSettingsQueries
                .userSettingsExistsIncludingDeleted(settings.id)
                .awaitAsOne()
            // The wake hours are Int in the entity and widened to Long, so candyWakeHour 7 binds
            // 7L. UserSettings.toLocal narrows them back with toInt.
            if (!exists) {
                database.userSettingsQueries.insertUserSettings(
                    id = settings.id,
                    user_id = settings.userId,
                    candy_wake_hour = settings.candyWakeHour.toLong(),
                    interactive_wake_hour = settings.interactiveWakeHour.toLong(),
                    timezone = settings.timezone,
                    created_at = settings.createdAt,
                    updated_at = settings.updatedAt,
                    deleted_at = settings.deletedAt,
                    change_id = settings.changeId,
                )
            } else {
                // The update passes no user_id or created_at, so the stored owner and creation
                // time are kept.
                database.userSettingsQueries.updateUserSettings(
                    candy_wake_hour = settings.candyWakeHour.toLong(),
                    interactive_wake_hour = settings.interactiveWakeHour.toLong(),
                    timezone = settings.timezone,
                    updated_at = settings.updatedAt,
                    deleted_at = settings.deletedAt,
                    change_id = settings.changeId,
                    id = settings.id,
                )
            }
        }
    }

    /**
     * Removes one settings row outright.
     */
    override suspend fun deleteUserSettings(id: String) {
        withContext(ioContext) {
            database.userSettingsQueries.deleteUserSettings(id)
        }
    }

    // ────────────────── Blocked Users ──────────────────

    override suspend fun upsertBlockedUser(block: LocalBlockedUser) {
        // A single upsertBlockedUser statement with no existence check in Kotlin. The row links
        // blockerUserId to blockedUserId, with its timestamps and changeId.
        withContext(ioContext) {
            database.blockedUserQueries.upsertBlockedUser(
                id = block.id,
                blocker_user_id = block.blockerUserId,
                blocked_user_id = block.blockedUserId,
                created_at = block.createdAt,
                updated_at = block.updatedAt,
                deleted_at = block.deletedAt,
                change_id = block.changeId,
            )
        }
    }

    /**
     * Removes one block row outright by id.
     */
    override suspend fun deleteBlockedUser(id: String) {
        withContext(ioContext) {
            database.blockedUserQueries.deleteBlockedUser(id)
        }
    }

    /**
     * The ids come straight from the query as Strings, and the ordered list is compared for
     * repeats.
     */
    override fun observeBlockedUserIds(blockerUserId: String): Flow<List<String>> =
        database.blockedUserQueries
            .selectBlockedUserIds(blockerUserId)
            .asFlow()
            .mapToList(ioContext)
            .distinctUntilChanged()

    /**
     * A one-shot read of the same ids.
     */
    override suspend fun getBlockedUserIds(blockerUserId: String): List<String> =
        withContext(ioContext) {
            database.blockedUserQueries
                .selectBlockedUserIds(blockerUserId)
                .awaitAsList()
        }

    /**
     * Each row is turned into LocalBlockedUserWithName directly from its blockedUserId and
     * displayName columns. No toLocal mapper is used for this row type.
     */
    override fun observeBlockedUsersWithNames(
        blockerUserId: String
    ): Flow<List<LocalBlockedUserWithName>> =
        database.blockedUserQueries
            .selectBlockedUsersWithNames(blockerUserId)
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { LocalBlockedUserWithName(it.blockedUserId, it.displayName) } }
            .distinctUntilChanged()

    /**
     * Addressed by the pair of users, not by id. It binds deletedAt, updatedAt, then the blocker
     * id and the blocked id.
     */
    override suspend fun softDeleteBlockedUserByPair(
        blockerUserId: String,
        blockedUserId: String,
        deletedAt: Long,
        updatedAt: Long,
    ): Unit = withContext(ioContext) {
        database.blockedUserQueries.softDeleteBlockedUserByPair(
            deletedAt,
            updatedAt,
            blockerUserId,
            blockedUserId,
        )
    }
    /**
     * The binding order differs from the soft delete: updatedAt, the two user ids, then deletedAt
     * last.
     */
    override suspend fun restoreBlockedUserByPair(
        blockerUserId: String,
        blockedUserId: String,
        deletedAt: Long,
        updatedAt: Long,
    ): Unit = withContext(ioContext) {
        database.blockedUserQueries.restoreBlockedUserByPair(
            updatedAt,
            blockerUserId,
            blockedUserId,
            deletedAt,
        )
    }
    /**
     * Binds zoneId, blockerUserId and limit in that order, and converts each timeline row with
     * toLocal.
     */
    override fun observeLatestTimelineEntries(
        zoneId: String,
        blockerUserId: String,
        limit: Long,
    ): Flow<List<LocalTimelineEntry>> {
        return database.timelineQueries.selectLatestTimelineEntriesByZoneId(
            zoneId,
            blockerUserId,
            limit,
        )
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { it.toLocal() } }
            .distinctUntilChanged()
    }
    /**
     * Null when the query returns no entry for this id and viewing user.
     */
    override fun observeTimelineEntryById(
        id: String,
        blockerUserId: String,
    ): Flow<LocalTimelineEntry?> {
        return database.timelineQueries.selectTimelineEntryById(id, blockerUserId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { row -> row?.toLocal() }
            .distinctUntilChanged()
    }

    /**
     * All ids go into one query. Unknown ids simply produce no entry, and nothing here reorders
     * the result to match ids.
     */
    override suspend fun getMessagesByIds(ids: List<String>): List<LocalMessage> = withContext(ioContext) {
        database.messageQueries.selectMessagesByIds(ids).awaitAsList().map { it.toLocal() }
    }

    /**
     * Same batched lookup for statuses.
     */
    override suspend fun getStatusesByIds(ids: List<String>): List<LocalStatus> = withContext(ioContext) {
        database.statusQueries.selectStatusesByIds(ids).awaitAsList().map { it.toLocal() }
    }

    /**
     * Same batched lookup for candies.
     */
    override suspend fun getCandiesByIds(ids: List<String>): List<LocalCandy> = withContext(ioContext) {
        database.candyQueries.selectCandiesByIds(ids).awaitAsList().map { it.toLocal() }
    }

    /**
     * Same batched lookup for check-ins.
     */
    override suspend fun getPoiCheckInsByIds(ids: List<String>): List<LocalPoiCheckIn> = withContext(ioContext) {
        database.poiCheckInQueries
            .selectPoiCheckInsByIds(ids)
            .awaitAsList()
            .map { it.toLocal() }
    }
    // ========== Event Operations ==========

    override fun observeEvent(id: String): Flow<LocalEvent?> =
        database.eventQueries.selectEventById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * The zone's events, converted with the Event mapper.
     */
    override fun observeEventsByZoneId(zoneId: String): Flow<List<LocalEvent>> =
        database.eventQueries.selectEventsByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { events -> events.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * A one-shot lookup by id, null when absent.
     */
    override suspend fun getEvent(id: String): LocalEvent? = withContext(ioContext) {
        database.eventQueries.selectEventById(id).awaitAsOneOrNull()?.toLocal()
    }

    /**
     * Soft-deleted rows count as existing, so they are updated rather than re-inserted.
     */
    override suspend fun upsertEvent(event: LocalEvent): Unit = withContext(ioContext) {
        // The arguments are positional, so their order must match insertEvent's parameter list
        // exactly: 27 values starting with id.
        if (!database.eventQueries.eventExistsIncludingDeleted(event.id).awaitAsOne()) {
            database.eventQueries.insertEvent(
                event.id, event.zoneId, event.creatorId, event.poiId, event.encryptedTitle, event.titleNonce,
                event.encryptedDescription, event.descriptionNonce, event.encryptedLatitude,
                event.encryptedLongitude, event.latitudeNonce, event.longitudeNonce, event.startsAt,
                event.autoEndAt, event.quorumThreshold, event.quorumDeadline, event.maxAttendees,
                event.status, event.confirmedAt, event.endedAt, event.cancelledAt, event.zoneSequenceId,
                event.createdAt, event.updatedAt, event.deletedAt, event.changeId, event.hiddenByUserId,
            )
        } else {
            // The same 26 column values in the same order, with the id moved to the end. A new
            // column has to be added to both lists in step.
            database.eventQueries.updateEventComplete(
                event.zoneId, event.creatorId, event.poiId, event.encryptedTitle, event.titleNonce,
                event.encryptedDescription, event.descriptionNonce, event.encryptedLatitude,
                event.encryptedLongitude, event.latitudeNonce, event.longitudeNonce, event.startsAt,
                event.autoEndAt, event.quorumThreshold, event.quorumDeadline, event.maxAttendees,
                event.status, event.confirmedAt, event.endedAt, event.cancelledAt, event.zoneSequenceId,
                event.createdAt, event.updatedAt, event.deletedAt, event.changeId, event.hiddenByUserId,
                event.id,
            )
        }
    }

    /**
     * The same existence check that upsertEvent runs.
     */
    override suspend fun eventExistsIncludingDeleted(id: String): Boolean = withContext(ioContext) {
        database.eventQueries.eventExistsIncludingDeleted(id).awaitAsOne()
    }

    /**
     * emptyBlob is passed through unchanged with the id, zone and creator.
     */
    override suspend fun insertEventPlaceholder(id: String, zoneId: String, creatorId: String, emptyBlob: ByteArray): Unit =
        withContext(ioContext) {
            database.eventQueries.insertEventPlaceholder(id, zoneId, creatorId, emptyBlob)
        }

    /**
     * Removes one event outright. Its attendees are not deleted here.
     */
    override suspend fun deleteEvent(id: String): Unit = withContext(ioContext) {
        database.eventQueries.deleteEvent(id)
    }

    /**
     * Hard-deletes the events that match creatorId, with no zone given.
     */
    override suspend fun deleteEventsByCreatorId(creatorId: String): Unit = withContext(ioContext) {
        database.eventQueries.deleteEventsByCreatorId(creatorId)
    }

    // ========== EventAttendee Operations ==========

    override fun observeEventAttendeesByEventId(eventId: String): Flow<List<LocalEventAttendee>> =
        database.eventAttendeeQueries.selectEventAttendeesByEventId(eventId)
            .asFlow()
            .mapToList(ioContext)
            .map { attendees -> attendees.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * awaitAsOneOrNull gives null when the user has no active attendance and throws on two.
     */
    override suspend fun getActiveEventAttendeeForUser(eventId: String, userId: String): LocalEventAttendee? =
        withContext(ioContext) {
            database.eventAttendeeQueries.selectActiveEventAttendeeForUser(eventId, userId).awaitAsOneOrNull()?.toLocal()
        }

    /**
     * Soft-deleted rows count as existing, so they are updated rather than re-inserted.
     */
    override suspend fun upsertEventAttendee(attendee: LocalEventAttendee): Unit = withContext(ioContext) {
        // Positional arguments again: the insert takes 11 values with the id first.
        if (!database.eventAttendeeQueries.eventAttendeeExistsIncludingDeleted(attendee.id).awaitAsOne()) {
            database.eventAttendeeQueries.insertEventAttendee(
                attendee.id, attendee.eventId, attendee.zoneId, attendee.userId, attendee.status,
                attendee.respondedAt, attendee.zoneSequenceId, attendee.createdAt, attendee.updatedAt,
                attendee.deletedAt, attendee.changeId,
            )
        } else {
            // The update takes ten values, then the id.
            database.eventAttendeeQueries.updateEventAttendeeComplete(
                attendee.eventId, attendee.zoneId, attendee.userId, attendee.status, attendee.respondedAt,
                attendee.zoneSequenceId, attendee.createdAt, attendee.updatedAt, attendee.deletedAt,
                attendee.changeId, attendee.id,
            )
        }
    }

    /**
     * Binds deletedAt before id.
     */
    override suspend fun softDeleteEventAttendee(id: String, deletedAt: Long): Unit = withContext(ioContext) {
        database.eventAttendeeQueries.softDeleteEventAttendee(deletedAt, id)
    }

    /**
     * Removes one attendee row outright.
     */
    override suspend fun deleteEventAttendee(id: String): Unit = withContext(ioContext) {
        database.eventAttendeeQueries.deleteEventAttendee(id)
    }

    /**
     * Hard-deletes the user's attendee rows in all events.
     */
    override suspend fun deleteEventAttendeesByUserId(userId: String): Unit = withContext(ioContext) {
        database.eventAttendeeQueries.deleteEventAttendeesByUserId(userId)
    }

    /**
     * One transaction for the batch, so observers are notified once after commit.
     */
    override suspend fun upsertPoiCheckIns(checkIns: List<LocalPoiCheckIn>): Unit = withContext(ioContext) {
        // Each element goes through upsertPoiCheckIn, so each one runs its own existence check. An
        // empty list makes no upsert calls.
        database.poiCheckInQueries.transaction {
            checkIns.forEach { upsertPoiCheckIn(it) }
        }
    }
}


/**
 * A private flow helper that converts a nullable generated row to the entity and passes null
 * through.
 */
private fun Flow<com.mineren.evsaren.db.InteractiveSchedule?>.mapInteractiveSchedule(): Flow<LocalInteractiveSchedule?> =
    map { it?.toLocal() }

/**
 * Converts each note row in every emitted list.
 */
private fun Flow<List<com.mineren.evsaren.db.Note>>.mapNotes(): Flow<List<LocalNote>> =
    map { notes -> notes.map { it.toLocal() } }

/**
 * Passes null through and converts a found note.
 */
private fun Flow<com.mineren.evsaren.db.Note?>.mapNote(): Flow<LocalNote?> =
    map { it?.toLocal() }

/**
 * Identical to mapNote in behaviour.
 */
private fun Flow<com.mineren.evsaren.db.Note?>.mapLatestNote(): Flow<LocalNote?> =
    map { it?.toLocal() }

/**
 * Converts each comment row in every emitted list.
 */
private fun Flow<List<com.mineren.evsaren.db.Comment>>.mapComments(): Flow<List<LocalComment>> =
    map { comments -> comments.map { it.toLocal() } }

/**
 * The stored count is narrowed to Int; if two rows share a timeline_item_id the later one wins,
 * and ids with no returned row are simply absent from the map.
 */
private fun Flow<List<com.mineren.evsaren.db.TimelineItemCounts>>.mapCommentCounts(): Flow<Map<String, Int>> =
    map { rows -> rows.associate { it.timeline_item_id to it.comment_count.toInt() } }


/**
 * SQLite has no boolean type, so is_placeholder is read as an integer and mapped with != 0L. A 0
 * gives false, and 1 or any other value gives true. Each mapper in this file copies
 * the snake_case columns into the Local entity field by field.
 */
internal fun User.toLocal() = LocalUser(
    id = id,
    username = username,
    displayName = display_name,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    isPlaceholder = is_placeholder != 0L
)

/**
 * Reads is_placeholder with != 0L, as the user mapper does, and copies ownerId and description.
 */
internal fun Zone.toLocal() = LocalZone(
    id = id,
    name = name,
    ownerId = owner_id,
    description = description,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    isPlaceholder = is_placeholder != 0L
)

/**
 * A straight field copy. The encrypted bytes and the nonce are passed on as stored.
 */
internal fun Message.toLocal() = LocalMessage(
    id = id,
    zoneId = zone_id,
    authorId = author_id,
    encryptedContent = encrypted_content,
    nonce = nonce,
    zoneSequenceId = zone_sequence_id,
    sentAt = sent_at,
    editedAt = edited_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Copies both sequence ids without change.
 */
internal fun Status.toLocal() = LocalStatus(
    id = id,
    zoneId = zone_id,
    authorId = author_id,
    encryptedContent = encrypted_content,
    nonce = nonce,
    statusSequenceId = status_sequence_id,
    zoneSequenceId = zone_sequence_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Copies the four encrypted fields with their nonces, and reads is_placeholder with != 0L.
 */
internal fun PointOfInterest.toLocal() = LocalPointOfInterest(
    id = id,
    zoneId = zone_id,
    authorId = author_id,
    encryptedName = encrypted_name,
    encryptedDescription = encrypted_description,
    encryptedLatitude = encrypted_latitude,
    encryptedLongitude = encrypted_longitude,
    nameNonce = name_nonce,
    descriptionNonce = description_nonce,
    latitudeNonce = latitude_nonce,
    longitudeNonce = longitude_nonce,
    category = category,
    zoneSequenceId = zone_sequence_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    isPlaceholder = is_placeholder != 0L
)

/**
 * Event is referenced by its full name because it is not among the imports. The fields are copied
 * one to one.
 */
internal fun com.mineren.evsaren.db.Event.toLocal() = LocalEvent(
    id = id,
    zoneId = zone_id,
    creatorId = creator_id,
    poiId = poi_id,
    encryptedTitle = encrypted_title,
    titleNonce = title_nonce,
    encryptedDescription = encrypted_description,
    descriptionNonce = description_nonce,
    encryptedLatitude = encrypted_latitude,
    encryptedLongitude = encrypted_longitude,
    latitudeNonce = latitude_nonce,
    longitudeNonce = longitude_nonce,
    startsAt = starts_at,
    autoEndAt = auto_end_at,
    quorumThreshold = quorum_threshold,
    quorumDeadline = quorum_deadline,
    maxAttendees = max_attendees,
    status = status,
    confirmedAt = confirmed_at,
    endedAt = ended_at,
    cancelledAt = cancelled_at,
    zoneSequenceId = zone_sequence_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    hiddenByUserId = hidden_by_user_id
)

/**
 * Written with the full type name, like the Event mapper.
 */
internal fun com.mineren.evsaren.db.EventAttendee.toLocal() = LocalEventAttendee(
    id = id,
    eventId = event_id,
    zoneId = zone_id,
    userId = user_id,
    status = status,
    respondedAt = responded_at,
    zoneSequenceId = zone_sequence_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Copies horizontalAccuracy and poiCheckInId as stored.
 */
internal fun UserLocation.toLocal() = LocalUserLocation(
    id = id,
    zoneId = zone_id,
    userId = user_id,
    encryptedLatitude = encrypted_latitude,
    encryptedLongitude = encrypted_longitude,
    latitudeNonce = latitude_nonce,
    longitudeNonce = longitude_nonce,
    horizontalAccuracy = horizontal_accuracy,
    poiCheckInId = poi_check_in_id,
    locationUpdatedAt = location_updated_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Reads is_placeholder with == 1L, stricter than the != 0L mappers: 1 gives true, while 0 or any
 * other value, such as 2, gives false.
 */
internal fun ZoneKeyRequest.toLocal() = LocalZoneKeyRequest(
    id = id,
    zoneId = zone_id,
    userId = user_id,
    deviceKeyId = device_key_id,
    requestedAt = requested_at,
    expiresAt = expires_at,
    deletedAt = deleted_at,
    changeId = change_id,
    displayName = display_name,
    isPlaceholder = is_placeholder == 1L
)

/**
 * A straight copy of the membership row's fields.
 */
internal fun UserZone.toLocal() = LocalUserZone(
    id = id,
    userId = user_id,
    zoneId = zone_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * key_version is narrowed with toInt, so a stored value above Int.MAX_VALUE would wrap: 2147483648
 * becomes -2147483648.
 */
internal fun ZoneKey.toLocal() = LocalZoneKey(
    id = id,
    zoneId = zone_id,
    deviceKeyId = device_key_id,
    keyVersion = key_version.toInt(),
    wrappedKey = wrapped_key,
    wrappedByDeviceId = wrapped_by_device_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Reads is_placeholder with != 0L and copies both key blobs as stored.
 */
internal fun DeviceKey.toLocal() = LocalDeviceKey(
    id = id,
    userId = user_id,
    deviceId = device_id,
    deviceName = device_name,
    identityKey = identity_key,
    transportKey = transport_key,
    createdAt = created_at,
    lastUsedAt = last_used_at,
    deletedAt = deleted_at,
    changeId = change_id,
    isPlaceholder = is_placeholder != 0L
)

/**
 * Copies the current and previous codes, their nonces and their hashes.
 */
internal fun InviteCode.toLocal() = LocalInviteCode(
    id = id,
    zoneId = zone_id,
    encryptedCode = encrypted_code,
    encryptedCodeNonce = encrypted_code_nonce,
    encryptedPrevCode = encrypted_prev_code,
    encryptedPrevCodeNonce = encrypted_prev_code_nonce,
    codeHash = code_hash,
    prevCodeHash = prev_code_hash,
    expiresAt = expires_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Copies the scheduled and notified times as stored.
 */
internal fun InteractiveSchedule.toLocal() = LocalInteractiveSchedule(
    id = id,
    userId = user_id,
    candyScheduledAt = candy_scheduled_at,
    candyNotifiedAt = candy_notified_at,
    noteScheduledAt = note_scheduled_at,
    noteNotifiedAt = note_notified_at,
    scheduleDate = schedule_date,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Copies both content versions and hiddenByUserId.
 */
internal fun Note.toLocal() = LocalNote(
    id = id,
    zoneId = zone_id,
    authorId = author_id,
    noteDate = note_date,
    encryptedContent = encrypted_content,
    nonce = nonce,
    zoneSequenceId = zone_sequence_id,
    submittedAt = submitted_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    encryptedContentV2 = encrypted_content_v2,
    nonceV2 = nonce_v2,
    hiddenByUserId = hidden_by_user_id
)

/**
 * A straight copy of the schedule fields.
 */
internal fun CandySchedule.toLocal() = LocalCandySchedule(
    id = id,
    userId = user_id,
    scheduledAt = scheduled_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Copies the storage path, the content key and the nonces as stored.
 */
internal fun Candy.toLocal() = LocalCandy(
    id = id,
    userId = user_id,
    zoneId = zone_id,
    candyDate = candy_date,
    storagePath = storage_path,
    zoneSequenceId = zone_sequence_id,
    submittedAt = submitted_at,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    encryptedContentKey = encrypted_content_key,
    contentKeyNonce = content_key_nonce,
    contentNonce = content_nonce,
    hiddenByUserId = hidden_by_user_id
)

/**
 * Both wake hours are narrowed from Long to Int with toInt.
 */
internal fun UserSettings.toLocal() = LocalUserSettings(
    id = id,
    userId = user_id,
    candyWakeHour = candy_wake_hour.toInt(),
    interactiveWakeHour = interactive_wake_hour.toInt(),
    timezone = timezone,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id
)

/**
 * Has no id column of its own among the copied fields. requestId and userId are the values
 * deleteZoneKeyRequestIgnore uses to find the row.
 */
internal fun ZoneKeyRequestIgnore.toLocal() = LocalZoneKeyRequestIgnore(
    requestId = request_id,
    userId = user_id,
    zoneId = zone_id,
    ignoredAt = ignored_at,
    changeId = change_id
)
