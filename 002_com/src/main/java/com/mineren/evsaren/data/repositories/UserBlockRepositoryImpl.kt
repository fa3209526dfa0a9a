/*
 * Blocks and unblocks other users for the signed-in user and keeps a local store in step with a
 * remote database. Block and unblock change the local store first, then call a remote procedure,
 * and undo the local change if that call throws. Reads and observers use only the local store,
 * filtered by the current user id from the auth repository. Incremental sync pages remote rows by
 * change_id into a SyncOperation, which maps each row and upserts it locally.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.AppError
import com.mineren.evsaren.core.error.AuthFailure
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.UserBlockEntity
import com.mineren.evsaren.data.local.LocalDatabase
import com.mineren.evsaren.data.remote.QueryFilter
import com.mineren.evsaren.data.remote.RemoteDatabase
import com.mineren.evsaren.data.remote.rpcVoid
import com.mineren.evsaren.data.remote.select
import com.mineren.evsaren.data.rpc.BlockUserParams
import com.mineren.evsaren.data.rpc.UnblockUserParams
import com.mineren.evsaren.data.sync.SyncOperation
import com.mineren.evsaren.domain.models.BlockedUser
import com.mineren.evsaren.domain.models.BlockedUserDisplay
import com.mineren.evsaren.domain.models.mappers.toBlockedUser
import com.mineren.evsaren.domain.models.mappers.toLocalBlockedUser
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.UserBlockRepository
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

class UserBlockRepositoryImpl(
    private val remoteDatabase: RemoteDatabase,
    private val localDatabase: LocalDatabase,
    private val authRepository: AuthRepository,
    private val changeSyncRepository: ChangeSyncRepository,
    private val ioContext: CoroutineContext
) : UserBlockRepository {

    /**
     * Connects the paged fetch, change_id lookup, domain mapping and local upsert to the shared
     * sync routine for the user_blocks table. The last lambda does no work and returns success.
     */
    private val syncOperation: SyncOperation<UserBlockEntity, BlockedUser> = SyncOperation(
        "user_blocks",
        ioContext,
        changeSyncRepository,
        { lastSyncedChangeId -> fetchUserBlocksPaged(lastSyncedChangeId) },
        { remote -> remote.changeId },
        { remote -> remote.toBlockedUser() },
        { domain -> upsert(domain) },
        { Result.Success(Unit) }
    )

    override suspend fun blockUser(blockedUserId: String): Result<Unit> = withContext(ioContext) {
        // With no signed-in user this returns an auth error before any local write.
        val blockerUserId = authRepository.currentUserId.first()
            ?: return@withContext Result.Error(AppError.Auth(AuthFailure.UNKNOWN))
        val blockId = UUID.randomUUID().toString()
        val now = Clock.System.now().toEpochMilliseconds()

        // The same blockId is also sent to the server as the row id, so the local and remote
        // copies share one id. changeId stays 0 until a synced row replaces this copy.
        val optimisticBlock = BlockedUser(
            id = blockId,
            blockerUserId = blockerUserId,
            blockedUserId = blockedUserId,
            createdAt = now,
            updatedAt = now,
            deletedAt = null,
            changeId = 0
        )

        // Stored locally first; removed again if the remote call fails.
        upsert(optimisticBlock)

        val result = try {
            remoteDatabase.rpcVoid(
                function = "block_user",
                params = BlockUserParams(
                    id = blockId,
                    blockedUserId = blockedUserId
                )
            )
            Result.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }

        if (result is Result.Error) {
            // Rollback is a hard delete of the row written above, matched by blockId.
            localDatabase.deleteBlockedUser(blockId)
        }

        result
    }

    override suspend fun unblockUser(blockedUserId: String): Result<Unit> = withContext(ioContext) {
        val blockerUserId = authRepository.currentUserId.first()
            ?: return@withContext Result.Error(AppError.Auth(AuthFailure.UNKNOWN))
        // One timestamp serves both the soft delete and any restore, so both calls get the same
        // deletedAt and updatedAt values.
        val now = Clock.System.now().toEpochMilliseconds()

        // Soft-deleted locally first; restored again if the remote call fails.
        localDatabase.softDeleteBlockedUserByPair(
            blockerUserId = blockerUserId,
            blockedUserId = blockedUserId,
            deletedAt = now,
            updatedAt = now
        )

        val result = try {
            remoteDatabase.rpcVoid(
                function = "unblock_user",
                params = UnblockUserParams(
                    blockedUserId = blockedUserId
                )
            )
            Result.Success(Unit)
        } catch (e: CancellationException) {
            // As in blockUser, a cancelled call leaves the local soft delete in place.
            throw e
        } catch (e: Exception) {
            Result.Error(AppError.Unknown(e))
        }

        if (result is Result.Error) {
            localDatabase.restoreBlockedUserByPair(
                blockerUserId = blockerUserId,
                blockedUserId = blockedUserId,
                deletedAt = now,
                updatedAt = now
            )
        }

        result
    }

    override suspend fun upsert(block: BlockedUser) {
        localDatabase.upsertBlockedUser(block.toLocalBlockedUser())
    }

    override suspend fun delete(id: String) {
        localDatabase.deleteBlockedUser(id)
    }

    override suspend fun syncUserBlocks(lastSyncedChangeId: Long): Result<Unit> =
        syncOperation.execute(lastSyncedChangeId)

    override fun observeBlockedUserIds(): Flow<Set<String>> {
        // filterNotNull means nothing is emitted while signed out. flatMapLatest drops the
        // previous user's query when the user id changes.
        return authRepository.currentUserId
            .filterNotNull()
            .flatMapLatest { userId ->
                localDatabase.observeBlockedUserIds(userId).map { it.toSet() }
            }
    }

    override fun observeBlockedUsers(): Flow<List<BlockedUserDisplay>> {
        // Works like observeBlockedUserIds, but each joined row becomes a display model holding
        // the blocked id and display name.
        return authRepository.currentUserId
            .filterNotNull()
            .flatMapLatest { userId ->
                localDatabase.observeBlockedUsersWithNames(userId).map { rows ->
                    rows.map { BlockedUserDisplay(it.blockedUserId, it.displayName) }
                }
            }
    }

    override suspend fun getBlockedUserIds(): Set<String> = withContext(ioContext) {
        // A signed-out caller gets an empty set rather than an error.
        val userId = authRepository.currentUserId.first() ?: return@withContext emptySet()
        localDatabase.getBlockedUserIds(userId).toSet()
    }

    // Pages through rows with change_id above the cursor until a page comes back short.
    private suspend fun fetchUserBlocksPaged(lastSyncedChangeId: Long): List<UserBlockEntity> {
        // Worked example with the cursor at 100: a full page of 500 rows with max changeId 600
        // moves the cursor to 600. The next query asks for changeId > 600 and gets 120 rows, which
        // ends the loop with 620 rows.
        val pageSize = 500
        val all = mutableListOf<UserBlockEntity>()
        var cursor = lastSyncedChangeId

        while (true) {
            val page = remoteDatabase.select<UserBlockEntity>(
                table = "user_blocks",
                filter = QueryFilter.Gt("change_id", cursor),
                orderBy = "change_id",
                ascending = true,
                limit = pageSize
            )

            all += page

            // A page of 0 rows also breaks here, so maxOf never sees an empty list. If the
            // remaining row count is an exact multiple of 500, one extra empty query ends the
            // loop.
            if (page.size < pageSize) break
            cursor = page.maxOf { it.changeId }
        }

        return all
    }
}
