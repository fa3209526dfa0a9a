package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.InviteCode
import kotlinx.coroutines.flow.Flow

/**
 * One invite code per zone: observing by zone id yields a single nullable code. Sync resumes each
 * zone from its own change id.
 */
interface InviteCodeRepository {
    /**
     * Observes the invite code for a specific zone.
     */
    fun observeInviteCodeByZoneId(zoneId: String): Flow<InviteCode?>

    /**
     * Synchronizes invite codes for the provided zones.
     * @param zoneSyncPositions Map of zoneId -> lastSyncedChangeId.
     */
    suspend fun syncInviteCodes(zoneSyncPositions: Map<String, Long>): Result<Unit>

    /**
     * Safely upserts an invite code.
     */
    suspend fun safeUpsertInviteCode(inviteCode: InviteCode)

    /**
     * Deletes an invite code by its ID.
     */
    suspend fun deleteInviteCode(id: String)
}
