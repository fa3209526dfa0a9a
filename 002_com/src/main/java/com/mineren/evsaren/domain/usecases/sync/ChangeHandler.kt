package com.mineren.evsaren.domain.usecases.sync

import com.mineren.evsaren.core.error.Result

/**
 * Handles domain-specific real-time DB changes received over the realtime channel
 * and provides the sync callback.
 *
 * **[StandardChangeHandler]** (mutable records): all operations supported.
 *
 * **[ImmutableChangeHandler]** (insert-only records): [onUpdate] is a no-op.
 *
 * @param Entity Entity model (for deserialization)
 * @param DomainModel Domain model (returned to callers)
 */
interface ChangeHandler<Entity, DomainModel> {
    val mapper: (Entity) -> DomainModel
    suspend fun onInsert(record: DomainModel)
    suspend fun onUpdate(record: DomainModel)
    suspend fun onDelete(id: String)
    /**
     * The whole table shares one lastSyncedChangeId; handlers that need a separate position per
     * zone use ZoneChangeHandler instead.
     */
    suspend fun sync(lastSyncedChangeId: Long): Result<Unit>
}
