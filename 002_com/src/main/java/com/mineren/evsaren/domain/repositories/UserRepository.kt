/*
 * Declares the contract for user records: Flow observers, suspend writes and three sync entry
 * points. Sync is keyed by zone positions, by a single change id or by an explicit list of user
 * ids.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.User
import kotlinx.coroutines.flow.Flow

interface UserRepository {
    suspend fun getCurrentUser(): User?
    fun observeUsers(): Flow<List<User>>
    fun observeUser(id: String): Flow<User?>
    fun observeAllUsersIncludingDeleted(): Flow<List<User>>
    suspend fun upsertUser(user: User)
    suspend fun deleteUser(id: String)
    /**
     * This no-argument overload returns Result, while deleteUser(id) reports nothing.
     */
    suspend fun deleteUser(): Result<Unit>
    suspend fun syncUsersByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>
    suspend fun syncOwnUser(lastSyncedChangeId: Long): Result<Unit>
    suspend fun syncUsersByIds(userIds: List<String>): Result<Unit>

    /** Ensures a User stub row exists for [userId]. */
    suspend fun ensurePlaceholder(userId: String)
}
