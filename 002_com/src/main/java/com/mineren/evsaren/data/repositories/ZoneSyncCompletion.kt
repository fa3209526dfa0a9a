package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.UserWithZoneEntity

/**
 * Default completion step for a zone synchronization: it does nothing with the rows
 * and reports success.
 *
 * @param allZones All user zone rows that were synchronized.
 * @return [Result.Success] upon completion.
 */
internal suspend fun completeZoneSync(
    allZones: List<UserWithZoneEntity>
): Result<Unit> {
    // allZones is not read here, so the result is Success whatever rows were fetched.
    return Result.Success(Unit)
}
