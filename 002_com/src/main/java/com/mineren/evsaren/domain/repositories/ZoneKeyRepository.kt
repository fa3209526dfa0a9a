/*
 * Declares the zone key contract: observers by zone, for current keys or by device key id, plus
 * per-zone sync, upsert and deletion.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.ZoneKey
import kotlinx.coroutines.flow.Flow

interface ZoneKeyRepository {
    fun observeZoneKey(zoneId: String): Flow<ZoneKey?>
    fun observeCurrentZoneKeys(): Flow<List<ZoneKey>>
    fun observeZoneKeysByDeviceKeyId(deviceKeyId: String): Flow<List<ZoneKey>>
    suspend fun syncZoneKeysByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>
    suspend fun safeUpsertZoneKey(zoneKey: ZoneKey)
    suspend fun deleteZoneKey(id: String)
    /**
     * Bulk removal is keyed by device key ids rather than by zone key ids.
     */
    suspend fun deleteZoneKeysByDeviceKeyIds(deviceKeyIds: List<String>)
}
