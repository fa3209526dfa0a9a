package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.domain.models.PointOfInterest

/**
 * Reference to the repository's safe upsert, used by the zone sync operation.
 */
internal class SafeUpsertPointOfInterestFunction(private val repository: PointOfInterestRepositoryImpl) :
    suspend (PointOfInterest) -> Unit {
    /**
     * Runs one repository safe upsert per point passed in.
     */
    override suspend fun invoke(point: PointOfInterest) {
        repository.safeUpsertPointOfInterest(point)
    }
}
