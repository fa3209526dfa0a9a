/*
 * Stores and observes, per table name, a Long last-synced change id for each zone id.
 */
package com.mineren.evsaren.domain.repositories

import kotlinx.coroutines.flow.Flow

interface ZoneChangeSyncRepository {
    fun observeZoneChangeSyncs(tableName: String): Flow<Map<String, Long>>
    suspend fun upsertZoneChangeSync(tableName: String, zoneId: String, lastSyncedChangeId: Long)
}
