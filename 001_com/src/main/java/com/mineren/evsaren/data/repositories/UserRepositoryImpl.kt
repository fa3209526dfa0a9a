/*
 * Serves user data from the local database and keeps it current from the remote one. All reads,
 * including the signed-in user stream, come from local tables and are mapped to the domain User,
 * and local edits are written there too. Remote data arrives three ways: incremental per-zone sync
 * of users_by_zone, incremental sync of the users table, and a direct fetch by user ids. All three
 * upsert into the local users table through upsertUser. Remote calls return Result, turning known
 * exceptions into AppError kinds while cancellation is rethrown.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.AuthenticationException
import com.mineren.evsaren.core.error.DatabaseException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.UserEntity
import com.mineren.evsaren.data.entities.UserWithZoneEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.sync.SyncOperation
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.data.sync.createSyncOperation
import com.mineren.evsaren.data.sync.createZoneSyncOperation
import com.mineren.evsaren.domain.models.User
import com.mineren.evsaren.domain.models.mappers.toUser
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import io.github.jan.supabase.exceptions.RestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

/**
 * Apart from the two sync operations, its only state is the current-user stream built at
 * construction, which ioScope keeps running for as long as that scope lives.
 */
class UserRepositoryImpl(
    internal val remoteDatabase: RemoteDatabase,
    internal val localDatabase: LocalDatabase,
    private val authRepository: AuthRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val changeSyncRepository: ChangeSyncRepository,
    private val ioScope: CoroutineScope,
    private val ioContext: CoroutineContext,
) : UserRepository {
    /**
     * Syncs users_by_zone in pages of 500. getZoneId and getChangeId give the operation each row's
     * zone and change position, matching the per-zone positions map passed to syncUsersByZones.
     * Each row is converted to User and then to the local entity before the upsert.
     */
    private val userZoneSyncOperation: ZoneSyncOperation<UserWithZoneEntity, User> =
        createZoneSyncOperation(
            tableName = "users_by_zone",
            ioContext = ioContext,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            remoteDatabase = remoteDatabase,
            getZoneId = { it.zoneId },
            getChangeId = { it.changeId },
            mapper = { it.toUser() },
            upsert = { localDatabase.upsertUser(it.toLocal()) },
            pageSize = 500,
        )

    /**
     * Runs the same pipeline for the users table, but driven by one change position rather than a
     * per-zone map. Both operations end in localDatabase.upsertUser, so whichever sync runs later
     * sets the stored values.
     */
    private val userSyncOperation: SyncOperation<UserEntity, User> =
        createSyncOperation(
            tableName = "users",
            ioContext = ioContext,
            changeSyncRepository = changeSyncRepository,
            remoteDatabase = remoteDatabase,
            getChangeId = { it.changeId },
            mapper = { it.toUser() },
            upsert = { localDatabase.upsertUser(it.toLocal()) },
            pageSize = 500,
        )

    /**
     * flatMapLatest drops the previous user's observation when the signed-in id changes, and a
     * null id replaces the replayed user with null. Eager sharing with replay 1 keeps the latest
     * value ready for late collectors.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val currentUserOrNull =
        authRepository.currentUserId
            .flatMapLatest { userId ->
                if (userId == null) flowOf<User?>(null)
                else localDatabase.observeUser(userId).map { it?.toDomain() }.filterNotNull()
            }
            .shareIn(ioScope, SharingStarted.Eagerly, replay = 1)

    /**
     * Skips the nulls emitted while signed out, so collectors wait for the next signed-in user
     * instead of receiving null.
     */
    val currentUser: Flow<User> = currentUserOrNull.filterNotNull()

    /**
     * Suspends until a signed-in user's row exists locally. It returns null when no user is
     * signed in.
     */
    override suspend fun getCurrentUser(): User? =
        if (authRepository.currentUserId.first() == null) null else currentUser.first()

    /**
     * Each emission of the local list is re-mapped in full to domain objects.
     */
    override fun observeUsers(): Flow<List<User>> =
        localDatabase.observeUsers().map { users -> users.map { it.toDomain() } }

    /**
     * Unlike currentUser, this emits null when no local row exists for the id.
     */
    override fun observeUser(id: String): Flow<User?> =
        localDatabase.observeUser(id).map { it?.toDomain() }

    /**
     * Includes rows soft-deleted by deleteUser(id), which keep their row with a deletion
     * timestamp.
     */
    override fun observeAllUsersIncludingDeleted(): Flow<List<User>> =
        localDatabase.observeAllUsersIncludingDeleted().map { users -> users.map { it.toDomain() } }

    /**
     * Writes the local table only; nothing here sends the change to the remote database.
     */
    override suspend fun upsertUser(user: User) =
        withContext(ioContext) {
            localDatabase.upsertUser(user.toLocal())
        }

    override suspend fun deleteUser(id: String) =
        withContext(ioContext) {
            // The row is kept and stamped with the current time in epoch milliseconds rather than
            // removed.
            val timestamp = Clock.System.now().toEpochMilliseconds()
            localDatabase.softDeleteUser(id, timestamp)
        }

    /**
     * Deletes remotely through the delete_user RPC with an empty JSON argument object. The
     * response is ignored, and local rows are not touched here.
     */
    override suspend fun deleteUser(): Result<Unit> {
        return withContext(ioContext) {
            try {
                remoteDatabase.rpcSingleJsonWithObject(
                    "delete_user",
                    JsonObject(emptyMap()),
                )
                Result.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: RestException) {
                Result.Error(AppError.Database(message = e.message ?: "Database error", cause = e))
            } catch (e: DatabaseException) {
                Result.Error(AppError.Database(message = e.message ?: "Database error", cause = e))
            } catch (e: HttpRequestTimeoutException) {
                Result.Error(AppError.Network(message = e.message ?: "Network timeout", cause = e))
            } catch (e: AuthenticationException) {
                Result.Error(
                    AppError.Auth(
                        AuthFailure.SESSION_EXPIRED
                    )
                )
            } catch (e: IOException) {
                Result.Error(AppError.Network(message = e.message ?: "Network error", cause = e))
            } catch (e: Exception) {
                Result.Error(AppError.Unknown(e))
            }
        }
    }

    override suspend fun syncUsersByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> =
        userZoneSyncOperation.execute(zoneSyncPositions)

    override suspend fun syncOwnUser(lastSyncedChangeId: Long): Result<Unit> =
        userSyncOperation.execute(lastSyncedChangeId)

    override suspend fun syncUsersByIds(userIds: List<String>): Result<Unit> =
        withContext(ioContext) {
            // An empty id list returns success without any remote call.
            if (userIds.isEmpty()) {
                return@withContext Result.Success(Unit)
            }

            return@withContext try {
                // For example, ids ["a", "b"] select every users_by_zone row whose user_id is a or
                // b. An id with no remote row produces no upsert and no error.
                val response = remoteDatabase.select<UserWithZoneEntity>(
                    table = "users_by_zone",
                    filter = QueryFilter.In("user_id", userIds),
                )

                // Once the fetch has succeeded, the local writes run to completion even if the
                // caller is cancelled in the meantime. A cancel therefore cannot leave only part
                // of the fetched batch stored.
                withContext(NonCancellable) {
                    val localUsers = response.map { it.toUser().toLocal() }
                    localUsers.forEach { user ->
                        localDatabase.upsertUser(user)
                    }
                }

                Result.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: RestException) {
                Result.Error(
                    AppError.Database(
                        message = e.message ?: "Database error",
                        cause = e
                    )
                )
            } catch (e: DatabaseException) {
                Result.Error(
                    AppError.Database(
                        message = e.message ?: "Database error",
                        cause = e
                    )
                )
            } catch (e: HttpRequestTimeoutException) {
                Result.Error(
                    AppError.Network(
                        message = e.message ?: "Network timeout",
                        cause = e
                    )
                )
            } catch (e: AuthenticationException) {
                Result.Error(
                    AppError.Auth(
                        AuthFailure.SESSION_EXPIRED
                    )
                )
            } catch (e: IOException) {
                Result.Error(
                    AppError.Network(
                        message = e.message ?: "Network error",
                        cause = e
                    )
                )
            } catch (e: Exception) {
                Result.Error(AppError.Unknown(e))
            }
        }

    /**
     * A soft-deleted row counts as present, so no placeholder is inserted over it. Unlike the
     * other writes, this runs in the caller's context rather than ioContext.
     */
    override suspend fun ensurePlaceholder(userId: String) {
        if (!localDatabase.userExistsIncludingDeleted(userId)) {
            localDatabase.insertUserPlaceholder(userId)
        }
    }
}
