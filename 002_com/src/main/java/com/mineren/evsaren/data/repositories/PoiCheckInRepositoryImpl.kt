/*
 * Keeps POI check-ins in a local database in step with a remote database. Writes go to local rows
 * first. Remote procedure calls then confirm or undo them, and every read and observer is served
 * from local rows only. createPoiCheckIn inserts an optimistic row, calls the server, then either
 * overwrites that row with the server's copy or deletes it on error. markCheckInExited asks the
 * server to close a check-in, then records the returned exit time locally, or soft-deletes the row
 * when the server returns nothing. Zone syncing is delegated to one sync operation for the
 * poi_check_ins table, built once per instance.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.PoiCheckInEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.local.mappers.toLocalPoiCheckIn
import com.mineren.evsaren.data.local.mappers.toPoiCheckIn
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.rpc.CreatePoiCheckInParams
import com.mineren.evsaren.data.rpc.ExitPoiCheckInParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.data.sync.createZoneSyncOperation
import com.mineren.evsaren.domain.models.PoiCheckIn
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.PoiCheckInRepository
import com.mineren.evsaren.domain.repositories.PointOfInterestRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository

import java.util.UUID
import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * ioContext is used by the sync operation and by the methods that wrap their body in withContext;
 * the other suspend methods run in whatever context the caller uses.
 */
class PoiCheckInRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    internal val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val pointOfInterestRepository: PointOfInterestRepository,
    private val authRepository: AuthRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val zoneRepository: ZoneRepository,
    private val ioContext: CoroutineContext,
) : PoiCheckInRepository {

    /**
     * Rows are pulled 500 per page; upsert writes each synced check-in to the local rows.
     */
    private val poiCheckInZoneSyncOperation: ZoneSyncOperation<PoiCheckInEntity, PoiCheckIn> = createZoneSyncOperation(
        tableName = "poi_check_ins",
        ioContext = ioContext,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        remoteDatabase = remoteDatabase,
        getZoneId = { it.zoneId },
        getChangeId = { it.changeId },
        mapper = { it.toPoiCheckIn() },
        upsert = { checkIn -> localDatabase.upsertPoiCheckIns(listOf(checkIn.toLocalPoiCheckIn())) },
        pageSize = 500,
    )

    override suspend fun syncPoiCheckInsByZones(
        zoneSyncPositions: Map<String, Long>,
    ): Result<Unit> {
        // The position map is passed through unchanged, and the sync operation's Result is
        // returned as is.
        return poiCheckInZoneSyncOperation.execute(zoneSyncPositions)
    }

    override suspend fun createPoiCheckIn(zoneId: String, poiId: String): Result<PoiCheckIn> = withContext(ioContext) {
        // The id is made on the client so that the same value names the optimistic row, the server
        // request and the delete on failure.
        val checkInId = UUID.randomUUID().toString()
        // first() reads the current user id once; a null means nobody is signed in, so an auth
        // error is returned before anything is written.
        val userId = authRepository.currentUserId.first()
            ?: return@withContext Result.Error(AppError.Auth(AuthFailure.UNKNOWN))
        val now = Clock.System.now().toEpochMilliseconds()
        // Arguments are positional, so their order must follow the PoiCheckIn constructor; the one
        // timestamp now fills three fields, so they start out equal.
        val optimisticCheckIn = PoiCheckIn(
            checkInId,
            zoneId,
            poiId,
            userId,
            Long.MAX_VALUE,
            now,
            now,
            now,
            null,
            null,
            0L,
        )
        // Written before the network call, so local observers see the check-in at once.
        safeUpsertPoiCheckIn(optimisticCheckIn)
        val result = sendCheckInToServer(checkInId, zoneId, poiId)
        if (result is Result.Error) {
            // The optimistic row is removed outright rather than soft-deleted, and the server's
            // error is returned unchanged.
            deletePoiCheckIn(checkInId)
        }
        result
    }

    private suspend fun sendCheckInToServer(checkInId: String, zoneId: String, poiId: String): Result<PoiCheckIn> {
        return try {
            // A null reply is turned into an exception, so it ends up in the same Result.Error
            // path as a network failure.
            val serverCheckInEntity: PoiCheckInEntity = remoteDatabase.rpcSingle<CreatePoiCheckInParams, PoiCheckInEntity>(
                "create_poi_check_in",
                CreatePoiCheckInParams(checkInId, zoneId, poiId)
            ) ?: throw IllegalStateException("Failed to create POI check-in")
            val serverCheckIn = serverCheckInEntity.toPoiCheckIn()

            // Replace the local copy with the server's version
            localDatabase.upsertPoiCheckIn(serverCheckIn.toLocalPoiCheckIn())
            Result.Success(serverCheckIn)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    /**
     * The zone, user and POI placeholders are ensured before the upsert so the new row's
     * references already exist locally; this method does not switch to ioContext.
     */
    override suspend fun safeUpsertPoiCheckIn(checkIn: PoiCheckIn) {
        zoneRepository.ensurePlaceholder(checkIn.zoneId)
        userRepository.ensurePlaceholder(checkIn.userId)
        pointOfInterestRepository.ensurePlaceholder(checkIn.poiId)
        localDatabase.upsertPoiCheckIn(checkIn.toLocalPoiCheckIn())
    }

    /**
     * Unlike deletePoiCheckIn, the row is kept and given the deletedAt time, in epoch milliseconds
     * as elsewhere in this class.
     */
    override suspend fun softDeletePoiCheckIn(id: String, deletedAt: Long) {
        localDatabase.softDeletePoiCheckIn(id, deletedAt)
    }

    override suspend fun deletePoiCheckIn(id: String) {
        localDatabase.deletePoiCheckIn(id)
    }

    override suspend fun deletePoiCheckInsByUserId(userId: String) {
        localDatabase.deletePoiCheckInsByUserId(userId)
    }

    /**
     * Only this local read switches to ioContext; the other local queries run in the caller's
     * context.
     */
    override suspend fun getActiveCheckInsByUserInZone(userId: String, zoneId: String): List<PoiCheckIn> =
        withContext(ioContext) {
            localDatabase.getActiveCheckInsByUserInZone(userId, zoneId).map { it.toDomain() }
        }

    override suspend fun hasActiveCheckInForUserAtPoi(poiId: String, userId: String): Boolean {
        return localDatabase.hasActiveCheckInForUserAtPoi(poiId, userId)
    }

    override suspend fun markCheckInExited(id: String): Result<Unit> = withContext(ioContext) {
        try {
            // Send to server for exit processing
            val serverCheckInEntity: PoiCheckInEntity? = remoteDatabase.rpcSingle<ExitPoiCheckInParams, PoiCheckInEntity>(
                "exit_poi_check_in",
                ExitPoiCheckInParams(id)
            )
            // A null reply means the server returned no row, so the check-in is soft-deleted with
            // the current time instead of being marked exited.
            if (serverCheckInEntity == null) {
                val now = Clock.System.now().toEpochMilliseconds()
                softDeletePoiCheckIn(id, now)
            } else {
                // When the server row has no exitedAt, nothing changes locally, yet Success is
                // still returned.
                serverCheckInEntity.exitedAt?.let {
                    // The server's exit instant is stored as epoch milliseconds, matching the Long
                    // timestamps written by createPoiCheckIn.
                    localDatabase.markCheckInExited(id, it.toEpochMilliseconds())
                }
            }
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }
    }

    override suspend fun isPoiOnCooldownForUser(
        poiId: String,
        userId: String,
        cooldownThresholdMs: Long,
    ): Boolean {
        // The threshold is passed through unchanged, and the cooldown comparison is done inside
        // the local query.
        return localDatabase.isPoiOnCooldownForUser(poiId, userId, cooldownThresholdMs)
    }

    override fun observePoiCheckIn(id: String): Flow<PoiCheckIn?> {
        // A missing row comes through as null, for example after deletePoiCheckIn removes it.
        return localDatabase.observePoiCheckIn(id).map { it?.toDomain() }
    }

    override fun observePoiCheckInsByZoneId(zoneId: String): Flow<List<PoiCheckIn>> {
        return localDatabase.observePoiCheckInsByZoneId(zoneId).map { list -> list.map { it.toDomain() } }
    }

    override fun observePoiCheckInsByPoiId(poiId: String): Flow<List<PoiCheckIn>> {
        return localDatabase.observePoiCheckInsByPoiId(poiId).map { list -> list.map { it.toDomain() } }
    }

    override fun observeLatestPoiCheckInByUserAndZone(userId: String, zoneId: String): Flow<PoiCheckIn?> {
        return localDatabase.observeLatestPoiCheckInByUserAndZone(userId, zoneId).map { it?.toDomain() }
    }

    override fun observeRecentPoiCheckInsByZoneId(zoneId: String): Flow<List<PoiCheckIn>> {
        return localDatabase.observeRecentPoiCheckInsByZoneId(zoneId)
            .map { list -> list.map { it.toDomain() } }
    }

    override fun observeLatestPoiCheckInPerUserByZoneId(zoneId: String): Flow<List<PoiCheckIn>> {
        // filterNotNull means nothing is emitted while signed out. flatMapLatest cancels the query
        // for the previous user whenever the user id changes, so each list belongs to the current
        // user.
        return authRepository.currentUserId
            .filterNotNull()
            .flatMapLatest { userId ->
                localDatabase.observeLatestPoiCheckInPerUserByZoneId(zoneId, userId)
                    .map { checkIns -> checkIns.map { it.toDomain() } }
            }
    }
}
