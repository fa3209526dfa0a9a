package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.Status
import kotlinx.coroutines.flow.Flow

/**
 * Statuses are zone-scoped. observeStatusByAuthorAndZone emits a single nullable Status, so at
 * most one status per author per zone is observed.
 */
interface StatusRepository {
    fun observeStatus(id: String): Flow<Status?>

    fun observeStatusesByZoneId(zoneId: String): Flow<List<Status>>

    fun observeStatusByAuthorAndZone(authorId: String, zoneId: String): Flow<Status?>

    /**
     * Current-user form of observeStatusByAuthorAndZone. May emit null when that user has no
     * status in the zone.
     */
    fun observeCurrentUserStatusByZone(zoneId: String): Flow<Status?>

    /**
     * Each zone resumes from its own lastSyncedChangeId.
     */
    suspend fun syncStatusesByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>

    /**
     * Returns no Result, so a failure can only surface as a thrown exception.
     */
    suspend fun safeUpsertStatus(status: Status)

    suspend fun deleteStatus(id: String)

    /**
     * Sets the current user's status message in a zone.
     * @param zoneId: The zone ID to set the status for
     * @param statusText: The plaintext status message to set
     * @return Result containing the stored Status, or an error
     */
    suspend fun setStatus(
        zoneId: String,
        statusText: String,
    ): Result<Status>

    /**
     * Decrypt status content using zone key.
     *
     * @param encryptedContent The encrypted status content bytes
     * @param nonce The encryption nonce bytes
     * @param key The zone key bytes
     * @return The decrypted status text
     */
    suspend fun decryptStatusContent(
        encryptedContent: ByteArray,
        nonce: ByteArray,
        key: ByteArray,
    ): String

    /**
     * Deletes all statuses authored by a specific user.
     */
    suspend fun deleteStatusesByAuthorId(authorId: String)
}
