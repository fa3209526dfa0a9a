package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.PoiCheckIn
import kotlinx.coroutines.flow.Flow

/**
 * Check-ins are tied to a user, a POI and a zone. The observe methods slice them by id, zone, POI,
 * or user and zone together.
 */
interface PoiCheckInRepository {
    fun observePoiCheckIn(id: String): Flow<PoiCheckIn?>

    fun observePoiCheckInsByZoneId(zoneId: String): Flow<List<PoiCheckIn>>

    fun observePoiCheckInsByPoiId(poiId: String): Flow<List<PoiCheckIn>>

    /**
     * May emit null when the user has no check-in in the zone.
     */
    fun observeLatestPoiCheckInByUserAndZone(
        userId: String,
        zoneId: String,
    ): Flow<PoiCheckIn?>

    /**
     * Observes recent check-ins for a zone across all users.
     */
    fun observeRecentPoiCheckInsByZoneId(zoneId: String): Flow<List<PoiCheckIn>>

    /**
     * Observes the latest check-in per user across all POIs in a zone.
     */
    fun observeLatestPoiCheckInPerUserByZoneId(zoneId: String): Flow<List<PoiCheckIn>>

    /**
     * Each zone resumes from its own lastSyncedChangeId, as in the other zone-scoped repositories.
     */
    suspend fun syncPoiCheckInsByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>

    /**
     * Creates a check-in at the specified POI.
     */
    suspend fun createPoiCheckIn(
        zoneId: String,
        poiId: String,
    ): Result<PoiCheckIn>

    /**
     * Returns no Result, so a failure can only surface as a thrown exception.
     */
    suspend fun safeUpsertPoiCheckIn(checkIn: PoiCheckIn)

    /**
     * The caller supplies deletedAt. deletePoiCheckIn takes only the id.
     */
    suspend fun softDeletePoiCheckIn(
        id: String,
        deletedAt: Long,
    )

    suspend fun deletePoiCheckIn(id: String)

    /**
     * Bulk counterpart of deletePoiCheckIn, keyed by user id.
     */
    suspend fun deletePoiCheckInsByUserId(userId: String)

    /**
     * Gets all active check-ins for a user in a specific zone.
     */
    suspend fun getActiveCheckInsByUserInZone(
        userId: String,
        zoneId: String,
    ): List<PoiCheckIn>

    /**
     * Checks if there is an active check-in at the specified POI
     * for the given user.
     *
     * @param poiId The POI ID to check
     * @param userId The user ID to check for
     * @return true if user has an active check-in at the POI, false otherwise
     */
    suspend fun hasActiveCheckInForUserAtPoi(
        poiId: String,
        userId: String,
    ): Boolean

    /**
     * Marks a check-in as exited.
     *
     * @param id The check-in ID to exit
     * @return Result indicating success or failure
     */
    suspend fun markCheckInExited(id: String): Result<Unit>

    /**
     * Checks if a specific user is on cooldown at the specified POI.
     *
     * @param poiId The POI ID to check
     * @param userId The user ID to check for
     * @param cooldownThresholdMs The cooldown threshold in milliseconds
     * @return true if the user is on cooldown at this POI, false otherwise
     */
    suspend fun isPoiOnCooldownForUser(
        poiId: String,
        userId: String,
        cooldownThresholdMs: Long,
    ): Boolean
}
