/*
 * Keeps a local copy of user-zone memberships in step with the remote "user_zones" table and
 * exposes local reads as flows. Two sync operations pull remote rows, one from a single change id
 * and one from per-zone positions. Both sync the users named in each batch and write rows through
 * safeUpsertUserZone, which ensures placeholder user and zone records before storing the
 * membership. Observers map local entities to domain models, and observeCurrentUserZones follows
 * the signed-in user id.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.error.catchingDatabaseErrors
import com.mineren.evsaren.data.entities.UserZoneEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.sync.createSyncOperation
import com.mineren.evsaren.data.sync.createZoneSyncOperation
import com.mineren.evsaren.domain.models.UserZone
import com.mineren.evsaren.domain.models.mappers.toUserZone
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Implementation of UserZoneRepository for managing user-zone memberships.
 */
class UserZoneRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val zoneRepository: ZoneRepository,
    private val authRepository: AuthRepository,
    changeSyncRepository: ChangeSyncRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val ioContext: CoroutineContext
) : UserZoneRepository {

    /**
     * The preSync lambda passes the userId of every entity in a batch to
     * userRepository.syncUsersByIds, without removing duplicate ids.
     */
    private val userZoneSyncOperation = createSyncOperation<UserZoneEntity, UserZone>(
        tableName = "user_zones",
        ioContext = ioContext,
        changeSyncRepository = changeSyncRepository,
        remoteDatabase = remoteDatabase,
        getChangeId = { it.changeId },
        mapper = { it.toUserZone() },
        upsert = ::safeUpsertUserZone,
        preSync = { batch -> userRepository.syncUsersByIds(batch.map { it.userId }) },
        pageSize = 500
    )

    /**
     * This reads the same table with the same mapper, upsert and preSync as userZoneSyncOperation,
     * but it also reads each row's zoneId so progress can be tracked per zone.
     */
    private val userZoneZoneSyncOperation = createZoneSyncOperation<UserZoneEntity, UserZone>(
        tableName = "user_zones",
        ioContext = ioContext,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        remoteDatabase = remoteDatabase,
        getZoneId = { it.zoneId },
        getChangeId = { it.changeId },
        mapper = { it.toUserZone() },
        upsert = ::safeUpsertUserZone,
        preSync = { batch -> userRepository.syncUsersByIds(batch.map { it.userId }) },
        pageSize = 500
    )

    override suspend fun syncUserZones(
        lastSyncedChangeId: Long
    ): Result<Unit> {
        // The change id and the Result pass through unchanged; all paging and error handling live
        // in userZoneSyncOperation.
        return userZoneSyncOperation.execute(lastSyncedChangeId)
    }

    override suspend fun syncUserZonesByZones(
        zoneSyncPositions: Map<String, Long>
    ): Result<Unit> {
        // The map of zone ids to positions goes to the zone-based operation as given, so an empty
        // map is handled there.
        return userZoneZoneSyncOperation.execute(zoneSyncPositions)
    }

    override fun observeUserZones(userId: String): Flow<List<UserZone>> {
        // The mapping runs on every emission of the local query, so a user with no memberships
        // yields an empty list.
        return localDatabase.observeUserZones(userId).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override fun observeUserZonesByZoneId(zoneId: String): Flow<List<UserZone>> {
        return localDatabase.observeUserZonesByZoneId(zoneId).map { entities ->
            entities.map { it.toDomain() }
        }
    }

    override fun observeZoneIdsByUserId(userId: String): Flow<List<String>> {
        return localDatabase.observeZoneIdsByUserId(userId)
    }

    override fun observeZoneIdsByUserIdIncludingDeleted(userId: String): Flow<List<String>> {
        return localDatabase.observeZoneIdsByUserIdIncludingDeleted(userId)
    }

    /**
     * The sync operations and fetchUserZonesByZoneId both store rows through this method, so each
     * stored membership follows the two ensurePlaceholder calls.
     */
    override suspend fun safeUpsertUserZone(userZone: UserZone) {
        // Ensure user and zone exist in local db before upsert
        userRepository.ensurePlaceholder(userZone.userId)
        zoneRepository.ensurePlaceholder(userZone.zoneId)

        val userZoneEntity = userZone.toLocal()
        localDatabase.upsertUserZone(userZoneEntity)
    }

    /**
     * This removes only the local row; nothing is sent to remoteDatabase here.
     */
    override suspend fun deleteUserZone(id: String) {
        localDatabase.deleteUserZone(id)
    }

    override fun observeCurrentUserZones(): Flow<List<UserZone>> {
        // flatMapLatest drops the previous user's observation when the current user changes. A
        // null user maps to a flow of one empty list, so collectors stop showing the previous
        // user's memberships.
        return authRepository.currentUserId
            .flatMapLatest {
                if (it == null) flowOf(emptyList<UserZone>())
                else observeUserZones(it)
            }
    }

    /**
     * This emits true when any local membership of the user has this zoneId, and false for an
     * empty list. It re-evaluates each time the user's membership list changes.
     */
    override fun observeUserInZone(userId: String, zoneId: String): Flow<Boolean> {
        return localDatabase.observeUserZones(userId).map { zones ->
            zoneId in zones.map { it.zoneId }
        }
    }

    /**
     * The select and every upsert run on ioContext inside catchingDatabaseErrors, whose Result is
     * returned. Rows are upserted one at a time, so rows stored before a failing one are not
     * undone by this method.
     */
    override suspend fun fetchUserZonesByZoneId(zoneId: String): Result<Unit> = withContext(ioContext) {
        catchingDatabaseErrors {
            val userZones = remoteDatabase.select<UserZoneEntity>(
                table = "user_zones",
                filter = QueryFilter.Eq("zone_id", zoneId),
            )

            for (userZone in userZones) {
                safeUpsertUserZone(userZone.toUserZone())
            }
        }
    }

    /**
     * Like deleteUserZone, this changes only the local database.
     */
    override suspend fun deleteUserZonesByUserId(userId: String) {
        localDatabase.deleteUserZonesByUserId(userId)
    }
}
