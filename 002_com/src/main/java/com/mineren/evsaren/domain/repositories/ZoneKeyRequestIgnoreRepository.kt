/*
 * Declares the contract for ignoring zone key requests: recording one ignore by request and zone,
 * syncing by zone positions, upserting, and bulk deletion by request ids.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.ZoneKeyRequestIgnore

interface ZoneKeyRequestIgnoreRepository {
    suspend fun ignoreRequest(requestId: String, zoneId: String): Result<Unit>
    suspend fun syncByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>
    suspend fun safeUpsert(ignore: ZoneKeyRequestIgnore)
    suspend fun deleteIgnoresByRequestIds(requestIds: List<String>)
}
