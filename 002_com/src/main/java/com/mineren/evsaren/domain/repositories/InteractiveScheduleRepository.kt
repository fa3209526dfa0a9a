package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.InteractiveSchedule
import kotlinx.coroutines.flow.Flow

/**
 * Not zone-scoped: sync takes a single change id instead of a per-zone map, and observation is
 * fixed to the current user.
 */
interface InteractiveScheduleRepository {
    /**
     * Emits null while the current user has no stored schedule.
     */
    fun observeCurrentUserSchedule(): Flow<InteractiveSchedule?>

    suspend fun safeUpsertSchedule(schedule: InteractiveSchedule)

    suspend fun deleteSchedule(id: String)

    /**
     * Synchronizes interactive schedules.
     * @param lastSyncedChangeId The last change id to resume syncing from.
     */
    suspend fun syncSchedules(lastSyncedChangeId: Long): Result<Unit>
}
