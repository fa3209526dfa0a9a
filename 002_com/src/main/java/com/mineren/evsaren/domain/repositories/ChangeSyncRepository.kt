/*
 * Tracks a last synced change ID per table name, observed as a nullable flow.
 */
package com.mineren.evsaren.domain.repositories

import kotlinx.coroutines.flow.Flow

interface ChangeSyncRepository {
    fun observeLastSyncedChangeId(tableName: String): Flow<Long?>
    suspend fun upsertChangeSync(tableName: String, lastSyncedChangeId: Long)
}
