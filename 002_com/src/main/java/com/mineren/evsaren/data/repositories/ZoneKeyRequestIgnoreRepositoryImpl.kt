/*
 * Keeps the local store of zone key request ignores in step with the remote database and records
 * new ignores for the current user. Syncing pulls remote rows newer than each zone's last change
 * id, page by page, and hands them to a ZoneSyncOperation along with a mapper and the upsert to
 * use. Each upsert first ensures placeholder rows for the user, zone and key request, then writes
 * the ignore locally. Ignoring a request writes the local row first, then calls a remote function,
 * and deletes that local row again if the call throws or does not report success.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.DatabaseException
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.error.catchingDatabaseErrors
import com.mineren.evsaren.data.entities.ApproveKeyResultEntity
import com.mineren.evsaren.data.entities.ZoneKeyRequestIgnoreEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.rpc.IgnoreZoneKeyRequestParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.domain.models.ZoneKeyRequestIgnore
import com.mineren.evsaren.domain.models.mappers.toLocalZoneKeyRequestIgnore
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRequestIgnoreRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRequestRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock
import kotlinx.coroutines.withContext

class ZoneKeyRequestIgnoreRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val zoneRepository: ZoneRepository,
    private val zoneKeyRequestRepository: ZoneKeyRequestRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val ioContext: CoroutineContext,
) : ZoneKeyRequestIgnoreRepository {

    /**
     * Sync settings for the zone_key_request_ignores table; pullRows receives a map of zone id to
     * the last change id already held for that zone.
     */
    private val zoneSyncOperation =
        ZoneSyncOperation(
            tableName = "zone_key_request_ignores",
            ioContext = ioContext,
            zoneChangeSyncRepository = zoneChangeSyncRepository,
            pullRows = { zoneSyncPositions ->
                val allIgnores = mutableListOf<ZoneKeyRequestIgnoreEntity>()
                val remainingPositions = zoneSyncPositions.toMutableMap()

                while (true) {
                    // One clause per zone, joined by OR, so a single query covers every zone. For
                    // example, {"a" to 10, "b" to 3} asks for rows in zone a with change_id > 10
                    // or in zone b with change_id > 3.
                    val filter = QueryFilter.Or(
                        remainingPositions.map { (zoneId, lastChangeId) ->
                            QueryFilter.And(
                                listOf(
                                    QueryFilter.Eq("zone_id", zoneId),
                                    QueryFilter.Gt("change_id", lastChangeId),
                                )
                            )
                        }
                    )

                    // Rows come in ascending change_id order, at most 500 per query, so each page
                    // continues from where the cursors stood.
                    val ignores = remoteDatabase.select<ZoneKeyRequestIgnoreEntity>(
                        table = "zone_key_request_ignores",
                        filter = filter,
                        orderBy = "change_id",
                        ascending = true,
                        limit = 500,
                    )
                    allIgnores.addAll(ignores)

                    // A short page means nothing is left. A page of exactly 500 always triggers
                    // one more query, which may come back empty.
                    if (ignores.size < 500) break

                    // Advance the cursor of each zone seen in this page; other zones keep theirs
                    ignores.groupBy { it.zoneId }
                        .forEach { (zoneId, zoneIgnores) ->
                            remainingPositions[zoneId] = zoneIgnores.maxOf { it.changeId }
                        }
                }

                allIgnores
            },
            getZoneId = { it.zoneId },
            getChangeId = { it.changeId },
            mapper = { it.toLocal().toDomain() },
            upsert = this::safeUpsert,
            preSync = { deletedIgnores ->
                Result.Success(Unit)
            },
        )

    /**
     * The sync positions pass straight to the shared sync operation, which returns its Result
     * unchanged.
     */
    override suspend fun syncByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> {
        return zoneSyncOperation.execute(zoneSyncPositions)
    }

    /**
     * The user, zone and key request placeholders are created before the ignore is written, so the
     * local row has rows to point at even when those records have not been synced yet.
     */
    override suspend fun safeUpsert(ignore: ZoneKeyRequestIgnore) {
        userRepository.ensurePlaceholder(ignore.userId)
        zoneRepository.ensurePlaceholder(ignore.zoneId)
        zoneKeyRequestRepository.ensurePlaceholder(ignore.requestId, ignore.zoneId)
        localDatabase.upsertZoneKeyRequestIgnore(ignore.toLocalZoneKeyRequestIgnore())
    }

    /**
     * Removes local ignores only; the remote rows are left untouched.
     */
    override suspend fun deleteIgnoresByRequestIds(requestIds: List<String>) {
        localDatabase.deleteZoneKeyRequestIgnoresByRequestIds(requestIds)
    }

    override suspend fun ignoreRequest(
        requestId: String,
        zoneId: String,
    ): Result<Unit> =
        withContext(ioContext) {
            catchingDatabaseErrors {
                // The !! throws a NullPointerException when getCurrentUser returns null, before
                // anything is written.
                val currentUser = userRepository.getCurrentUser()!!
                val now = Clock.System.now().toEpochMilliseconds()

                // The local row is written before the remote call, so the ignore appears at once.
                // Its changeId is 0; a later sync upsert of the remote row brings the server's
                // change id.
                safeUpsert(
                    ZoneKeyRequestIgnore(
                        requestId = requestId,
                        userId = currentUser.id,
                        zoneId = zoneId,
                        ignoredAt = now,
                        changeId = 0L,
                    )
                )

                val params = IgnoreZoneKeyRequestParams(requestId = requestId)

                // If the remote call throws, the local row written above is deleted and the same
                // exception is rethrown.
                val rpcResult: ApproveKeyResultEntity? = try {
                    remoteDatabase.rpcSingle(
                        function = "ignore_zone_key_request",
                        params = params,
                    )
                } catch (e: Exception) {
                    localDatabase.deleteZoneKeyRequestIgnore(requestId, currentUser.id)
                    throw e
                }

                // A null result counts as failure just as success = false does: the local row is
                // removed and a DatabaseException is thrown.
                if (rpcResult?.success != true) {
                    localDatabase.deleteZoneKeyRequestIgnore(requestId, currentUser.id)
                    throw DatabaseException("Failed to ignore zone key request", Exception("RPC returned null or false"))
                }
            }
        }
}
