package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.UserEntity

/** Default operation for createSyncOperation: does nothing and reports success. */
class UserSyncNoOp : suspend (List<UserEntity>) -> Result<Unit> {
    /**
     * Ignores the given entities, whatever their number, and always returns success without side
     * effects.
     */
    override suspend fun invoke(entities: List<UserEntity>): Result<Unit> {
        return Result.Success(Unit)
    }
}
