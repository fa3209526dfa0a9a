package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.PointOfInterest
import kotlinx.coroutines.flow.Flow

/**
 * Cooldown comes in two forms. observeEligiblePoisByZoneForUser takes the start timestamp of the
 * window, while PoiCheckInRepository.isPoiOnCooldownForUser takes a threshold in milliseconds.
 * Convert before passing one where the other is expected.
 */
interface PointOfInterestRepository {
    /**
     * May emit null when the POI is absent.
     */
    fun observePointOfInterest(id: String): Flow<PointOfInterest?>

    fun observePointsOfInterestByZoneId(zoneId: String): Flow<List<PointOfInterest>>

    /**
     * Observes POIs in a zone that are eligible for check-in by a specific user.
     *
     * @param zoneId The zone ID.
     * @param userId The user ID of the current user.
     * @param cooldownThreshold Timestamp representing the start of the cooldown window.
     * @return A [Flow] emitting the list of eligible POIs.
     */
    fun observeEligiblePoisByZoneForUser(
        zoneId: String,
        userId: String,
        cooldownThreshold: Long,
    ): Flow<List<PointOfInterest>>

    fun observePointsOfInterestByUserId(userId: String): Flow<List<PointOfInterest>>

    /**
     * Each zone resumes from its own lastSyncedChangeId.
     */
    suspend fun syncPointsOfInterestByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>

    suspend fun safeUpsertPointOfInterest(poi: PointOfInterest)

    /**
     * Returns Unit, unlike softDeletePointOfInterest, so a failure can only surface as a thrown
     * exception.
     */
    suspend fun deletePointOfInterest(id: String)

    /**
     * Reports failure through Result, so callers must check it.
     */
    suspend fun softDeletePointOfInterest(id: String): Result<Unit>

    /**
     * Creates a new point of interest in a zone.
     * @param zoneId The zone ID where the POI will be created
     * @param name The name of the POI
     * @param description Optional description
     * @param latitude The latitude coordinate
     * @param longitude The longitude coordinate
     * @param category The POI category identifier
     * @return Result containing the created PointOfInterest
     */
    suspend fun createPointOfInterest(
        zoneId: String,
        name: String,
        description: String?,
        latitude: Double,
        longitude: Double,
        category: String = "default",
    ): Result<PointOfInterest>

    /**
     * Ensures the POI exists locally; if missing, creates a placeholder row.
     */
    suspend fun ensurePlaceholder(poiId: String)

    /**
     * Deletes all POIs created by a specific author.
     */
    suspend fun deletePointsOfInterestByAuthorId(authorId: String)
}
