package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.BlockedUser
import com.mineren.evsaren.domain.models.BlockedUserDisplay
import kotlinx.coroutines.flow.Flow

/**
 * Repository for managing user blocks.
 */
interface UserBlockRepository {
    /**
     * Blocks a user.
     */
    suspend fun blockUser(blockedUserId: String): Result<Unit>

    /**
     * Unblocks a user.
     */
    suspend fun unblockUser(blockedUserId: String): Result<Unit>

    /**
     * Upserts a block record locally.
     */
    suspend fun upsert(block: BlockedUser)

    /**
     * Deletes a block record.
     */
    suspend fun delete(id: String)

    /**
     * Synchronizes block records.
     * @param lastSyncedChangeId The last change id to resume syncing from.
     */
    suspend fun syncUserBlocks(lastSyncedChangeId: Long): Result<Unit>

    /**
     * Observes the set of blocked user IDs.
     */
    fun observeBlockedUserIds(): Flow<Set<String>>

    /**
     * Observes all block records with display info.
     */
    fun observeBlockedUsers(): Flow<List<BlockedUserDisplay>>

    /**
     * Returns the current set of blocked user IDs.
     */
    suspend fun getBlockedUserIds(): Set<String>
}
