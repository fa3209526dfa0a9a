package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalUser
import com.mineren.evsaren.data.local.entities.LocalUserZone
import com.mineren.evsaren.data.local.entities.LocalZone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

// Adapts the SQLDelight database to the local data layer; queries run on ioContext.
class SqlDelightLocalDatabase(
    private val database: com.mineren.evsaren.db.LocalDatabase,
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
     * Same pipeline as observeUsers, but over a query that keeps deleted rows. Any write to the
     * table re-runs it, and distinctUntilChanged drops a result equal to the last one.
     */
    override fun observeAllUsersIncludingDeleted(): Flow<List<LocalUser>> =
        database.userQueries.selectAllUsersIncludingDeleted()
            .asFlow()
            .mapToList(ioContext)
            .map { users -> users.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Emits null while no row matches the id, and again if the row later goes away.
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

    override fun observeZone(id: String): Flow<LocalZone?> =
        database.zoneQueries.selectZoneById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    override fun observeZonesByUserId(userId: String): Flow<List<LocalZone>> =
        database.zoneQueries.selectZonesByUserId(userId)
            .asFlow()
            .mapToList(ioContext)
            .map { zones -> zones.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * One-shot read, not observed. withContext moves the query onto ioContext whatever dispatcher
     * the caller is on. This reads zoneQueries, whereas observeZoneIdsByUserId reads
     * userZoneQueries.
     */
    override suspend fun getZoneIdsByUserId(userId: String): List<String> = withContext(ioContext) {
        database.zoneQueries.selectZoneIdsByUserId(userId)
            .awaitAsList()
    }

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

    override fun observeUserZonesByZoneId(zoneId: String): Flow<List<LocalUserZone>> =
        database.userZoneQueries.selectUserZonesByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { userZones -> userZones.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Ids pass through unmapped, so distinctUntilChanged compares plain string lists. List
     * equality follows order, so a reordering counts as a change.
     */
    override fun observeZoneIdsByUserId(userId: String): Flow<List<String>> =
        database.userZoneQueries.selectZoneIdsByUserId(userId)
            .asFlow()
            .mapToList(ioContext)
            .distinctUntilChanged()

    override fun observeZoneIdsByUserIdIncludingDeleted(userId: String): Flow<List<String>> =
        database.userZoneQueries.selectZoneIdsByUserIdIncludingDeleted(userId)
            .asFlow()
            .mapToList(ioContext)
            .distinctUntilChanged()

    /**
     * Null when no row has this id.
     */
    override suspend fun getUserZone(id: String): LocalUserZone? = withContext(ioContext) {
        database.userZoneQueries.selectUserZoneById(id)
            .awaitAsOneOrNull()
            ?.toLocal()
    }

    /**
     * One-shot snapshot of the rows that observeUserZones streams for the same userId.
     */
    override suspend fun getUserZones(userId: String): List<LocalUserZone> = withContext(ioContext) {
        database.userZoneQueries.selectUserZonesByUserId(userId)
            .awaitAsList()
            .map { it.toLocal() }
    }

    /**
     * Null when this user has no row for this zone.
     */
    override suspend fun getUserZoneByUserIdAndZoneId(userId: String, zoneId: String): LocalUserZone? = withContext(ioContext) {
        database.userZoneQueries.selectUserZoneByUserIdAndZoneId(userId, zoneId)
            .awaitAsOneOrNull()
            ?.toLocal()
    }

}
