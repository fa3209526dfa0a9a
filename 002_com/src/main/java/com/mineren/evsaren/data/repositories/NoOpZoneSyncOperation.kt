package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.PointOfInterestEntity

/** Default sync step that accepts the fetched entities and reports success. */
class NoOpZoneSyncOperation : suspend (List<PointOfInterestEntity>) -> Result<Unit> {
    /**
     * The entities are ignored, so any list, even an empty one, yields Success.
     */
    override suspend fun invoke(entities: List<PointOfInterestEntity>): Result<Unit> = Result.Success(Unit)
}
