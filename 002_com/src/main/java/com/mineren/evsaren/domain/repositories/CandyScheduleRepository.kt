/*
 * Declares how the current user's candy schedule is observed, upserted, deleted and synced from
 * remote.
 */
package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.CandySchedule
import kotlinx.coroutines.flow.Flow

interface CandyScheduleRepository {
    fun observeCurrentUserSchedule(): Flow<CandySchedule?>
    suspend fun safeUpsertSchedule(schedule: CandySchedule)
    suspend fun deleteSchedule(id: String)
    /**
     * Sync starts from the given last synced change ID.
     */
    suspend fun syncSchedules(lastSyncedChangeId: Long): Result<Unit>
}
