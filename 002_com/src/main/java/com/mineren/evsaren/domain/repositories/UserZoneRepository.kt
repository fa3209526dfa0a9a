package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.UserZone
import kotlinx.coroutines.flow.Flow

interface UserZoneRepository {
    fun observeUserZones(userId: String): Flow<List<UserZone>>
    fun observeUserZonesByZoneId(zoneId: String): Flow<List<UserZone>>
    fun observeZoneIdsByUserId(userId: String): Flow<List<String>>
    fun observeZoneIdsByUserIdIncludingDeleted(userId: String): Flow<List<String>>

    /**
     * Observes all UserZone rows for the current user across all zones.
     */
    fun observeCurrentUserZones(): Flow<List<UserZone>>
    suspend fun safeUpsertUserZone(userZone: UserZone)
    suspend fun deleteUserZone(id: String)
    /**
     * Emits a membership flag rather than rows; observeUserZones gives the rows themselves.
     */
    fun observeUserInZone(userId: String, zoneId: String): Flow<Boolean>

    /**
     * Fetches UserZone rows for a specific zone from the remote backend
     * and caches them locally.
     */
    suspend fun fetchUserZonesByZoneId(zoneId: String): Result<Unit>
    /**
     * One sync path is driven by a single change id, the other by per-zone change ids keyed by
     * zone id.
     */
    suspend fun syncUserZones(lastSyncedChangeId: Long): Result<Unit>
    suspend fun syncUserZonesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>
    suspend fun deleteUserZonesByUserId(userId: String)
}
