/*
 * Keeps statuses in a local database, pulls remote status changes per zone, and publishes new
 * statuses encrypted with the zone key. syncStatusesByZones hands per-zone change cursors to a
 * ZoneSyncOperation, which is given fetchStatusesByZones to page remote rows and safeUpsertStatus
 * to store them. setStatus encrypts the text and writes an optimistic local row first. It then
 * calls the create_status RPC, storing the returned row on success and deleting the optimistic row
 * on failure or cancellation. The observe methods read only the local database and map rows to
 * domain models.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.crypto.Crypto
import com.mineren.evsaren.core.crypto.decryptField
import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.core.serialization.toHexString
import com.mineren.evsaren.data.entities.StatusEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.data.local.mappers.toLocal
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcSingle
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.rpc.CreateStatusParams
import com.mineren.evsaren.data.sync.ZoneSyncOperation
import com.mineren.evsaren.domain.models.Status
import com.mineren.evsaren.domain.models.mappers.toLocalStatus
import com.mineren.evsaren.domain.models.mappers.toStatus
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.DecryptedZoneKeyRepository
import com.mineren.evsaren.domain.repositories.StatusRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository

import java.util.UUID
import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class StatusRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val zoneRepository: ZoneRepository,
    private val decryptedZoneKeyRepository: DecryptedZoneKeyRepository,
    private val crypto: Crypto,
    private val ioContext: CoroutineContext,
) : StatusRepository {

    /**
     * Used as the remote table for selects and passed as the first argument of the sync operation.
     */
    private val tableName = "statuses"
    /**
     * A page shorter than this ends the paging loop in fetchStatusesByZones.
     */
    private val pageSize = 500

    // Pages through changes for all zones, advancing each zone's cursor to the highest change id seen.
    private suspend fun fetchStatusesByZones(zoneSyncPositions: Map<String, Long>): List<StatusEntity> {
        val results = mutableListOf<StatusEntity>()
        // Copied, so the caller's map is never modified; zones with no rows in a page keep their
        // old position.
        val cursor = zoneSyncPositions.toMutableMap()

        while (true) {
            // One clause per zone selects that zone's rows above its cursor, e.g. {A: 10, B: 3}
            // asks for A rows with change_id > 10 or B rows with change_id > 3.
            val filter = QueryFilter.Or(
                cursor.map { (zoneId, lastChangeId) ->
                    QueryFilter.And(
                        listOf(
                            QueryFilter.Eq("zone_id", zoneId),
                            QueryFilter.Gt("change_id", lastChangeId),
                        )
                    )
                }
            )

            // Rows from all zones come back in a single list, sorted by change_id ascending, with
            // at most pageSize rows.
            val fetched = remoteDatabase.select<StatusEntity>(
                table = tableName,
                filter = filter,
                orderBy = "change_id",
                ascending = true,
                limit = pageSize
            )

            results += fetched

            // A page of exactly 500 rows starts another query, and if no rows remain, that query
            // returns none and the loop ends.
            if (fetched.size < pageSize) break

            // Each zone's cursor moves to its highest change id in this page, e.g. a page ending
            // at A: 40 and B: 7 gives {A: 40, B: 7}, so the next query skips rows already
            // collected.
            fetched.groupBy { it.zoneId }.forEach { (zoneId, items) ->
                cursor[zoneId] = items.maxOf { it.changeId }
            }
        }

        return results
    }

    /**
     * Arguments are passed in order: fetcher, zone-id and change-id selectors, entity-to-Status
     * mapper, local writer, and a lambda that always returns success.
     */
    private val statusZoneSyncOperation = ZoneSyncOperation(
        tableName,
        ioContext,
        zoneChangeSyncRepository,
        ::fetchStatusesByZones,
        { it.zoneId },
        { it.changeId },
        { it.toStatus() },
        ::safeUpsertStatus,
        { Result.Success(Unit) },
    )

    override suspend fun syncStatusesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit> {
        return statusZoneSyncOperation.execute(zoneSyncPositions)
    }

    override suspend fun safeUpsertStatus(status: Status) {
        // The zone and author are ensured locally before the status row that refers to them is
        // written.
        zoneRepository.ensurePlaceholder(status.zoneId)
        userRepository.ensurePlaceholder(status.authorId)
        localDatabase.upsertStatus(status.toLocalStatus())
    }

    override suspend fun deleteStatus(id: String) {
        localDatabase.deleteStatus(id)
    }

    override suspend fun deleteStatusesByAuthorId(authorId: String) {
        localDatabase.deleteStatusesByAuthorId(authorId)
    }

    override fun observeStatus(id: String): Flow<Status?> {
        return localDatabase.observeStatus(id)
            .map { it?.toDomain() }
    }

    override fun observeStatusesByZoneId(zoneId: String): Flow<List<Status>> {
        return localDatabase.observeStatusesByZoneId(zoneId)
            .map { list ->
                list.map { it.toDomain() }
            }
    }

    override fun observeStatusByAuthorAndZone(authorId: String, zoneId: String): Flow<Status?> {
        return localDatabase.observeStatusByAuthorAndZone(authorId, zoneId)
            .map { it?.toDomain() }
    }

    override fun observeCurrentUserStatusByZone(zoneId: String): Flow<Status?> {
        // flatMapLatest switches to the new user's status whenever the signed-in user changes;
        // while the user id is null, emptyFlow emits nothing rather than null.
        return authRepository.currentUserId.flatMapLatest { userId ->
            if (userId == null) emptyFlow() else observeStatusByAuthorAndZone(userId, zoneId)
        }
    }

    override suspend fun setStatus(
        zoneId: String,
        statusText: String,
    ): Result<Status> = withContext(ioContext) {
        val id = UUID.randomUUID().toString()
        // Without a signed-in user, an auth error is returned before anything is written locally.
        val currentUserId = authRepository.currentUserId.first() ?: return@withContext Result.Error(AppError.Auth(AuthFailure.UNKNOWN))
        // Without a decrypted zone key, an error is returned and nothing is stored.
        val zoneKey = decryptedZoneKeyRepository.observeDecryptedZoneKey(zoneId).first() ?: return@withContext Result.Error(AppError.Unknown(Exception("Zone key not found")))

        val (encryptedContent, nonce) = encryptStatus(statusText, zoneKey.decryptedKey)

        val optimisticStatus = createOptimisticStatus(id, zoneId, currentUserId, encryptedContent, nonce)
        // The optimistic row is visible to observers before the server responds.
        localDatabase.upsertStatus(optimisticStatus.toLocalStatus())

        // Whatever sendStatusToServer returns becomes the result of setStatus.
        sendStatusToServer(id, zoneId, encryptedContent, nonce)
    }

    private suspend fun encryptStatus(statusText: String, zoneKey: ByteArray): Pair<ByteArray, ByteArray> {
        val statusBytes = statusText.encodeToByteArray()
        val encrypted = crypto.aes256GcmEncrypt(zoneKey, statusBytes)
        // The stored content is the ciphertext followed by the GCM tag, with the nonce kept
        // separately.
        val encryptedContent = encrypted.ciphertext + encrypted.tag
        val nonce = encrypted.nonce
        return encryptedContent to nonce
    }

    override suspend fun decryptStatusContent(encryptedContent: ByteArray, nonce: ByteArray, key: ByteArray): String {
        return decryptField(crypto, encryptedContent, nonce, key)
    }

    private suspend fun createOptimisticStatus(
        id: String,
        zoneId: String,
        authorId: String,
        encryptedContent: ByteArray,
        nonce: ByteArray
    ): Status {
        val latest = localDatabase.getLatestStatusByZoneId(zoneId)
        // Both sequence ids are one above the latest local status in the zone, or 1 when the zone
        // has none, e.g. latest 41/120 gives 42/121.
        val statusSequenceId = (latest?.statusSequenceId ?: 0L) + 1L
        val zoneSequenceId = (latest?.zoneSequenceId ?: 0L) + 1L
        // createdAt and updatedAt share this one timestamp, and the optimistic row carries change
        // id 0.
        val now = Clock.System.now().toEpochMilliseconds()

        return Status(
            id = id,
            zoneId = zoneId,
            authorId = authorId,
            encryptedContent = encryptedContent,
            nonce = nonce,
            statusSequenceId = statusSequenceId,
            zoneSequenceId = zoneSequenceId,
            createdAt = now,
            updatedAt = now,
            deletedAt = null,
            changeId = 0L
        )
    }

    private suspend fun sendStatusToServer(
        id: String,
        zoneId: String,
        encryptedContent: ByteArray,
        nonce: ByteArray
    ): Result<Status> {
        return try {
            val params = CreateStatusParams(
                id,
                zoneId,
                encryptedContent.toHexString(),
                nonce.toHexString()
            )
            // A null RPC result is turned into an exception so that the generic catch below
            // handles it.
            val returned: StatusEntity = remoteDatabase.rpcSingle(
                function = "create_status",
                params = params
            ) ?: throw IllegalStateException("Failed to create status")
            // The server's row is written locally, and its returned domain form is built from the
            // same entity.
            localDatabase.upsertStatus(returned.toLocal())

            Result.Success(returned.toLocal().toDomain())
        } catch (e: CancellationException) {
            // NonCancellable lets the rollback delete run even though the coroutine is being
            // cancelled, and the exception is then rethrown so cancellation still propagates.
            withContext(NonCancellable) { localDatabase.deleteStatus(id) }
            throw e
        } catch (e: Exception) {
            // Any other failure becomes an Unknown error, which the also block below turns into a
            // rollback.
            Result.Error(AppError.Unknown(e))
        }.also { result ->
            // Roll back the optimistic insert when the server call fails.
            if (result is Result.Error) {
                // This branch runs only for returned errors, because the cancellation path throws
                // before also is reached.
                localDatabase.deleteStatus(id)
            }
        }
    }
}
