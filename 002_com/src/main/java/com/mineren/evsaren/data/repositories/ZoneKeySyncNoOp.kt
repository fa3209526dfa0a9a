package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.entities.ZoneKeyRequestEntity

// Default sync operation: ignores the entities and reports success.
private class ZoneKeySyncNoOp {
    /**
     * Always succeeds, including for an empty list.
     */
    suspend operator fun invoke(entities: List<ZoneKeyRequestEntity>): Result<Unit> =
        Result.Success(Unit)
}
