package com.mineren.evsaren.domain.usecases.sync

import com.mineren.evsaren.core.error.Result

/**
 * Handles domain-specific real-time DB changes received over a zone-scoped realtime channel
 * and provides the sync callback.
 *
 * **[StandardZoneChangeHandler]** (mutable records): all operations supported.
 *
 * **[ImmutableZoneChangeHandler]** (insert-only records): [onUpdate] is a no-op.
 *
 * @param Entity Entity model (for deserialization)
 * @param DomainModel Domain model (returned to callers)
 */
interface ZoneChangeHandler<Entity, DomainModel> {
    val mapper: (Entity) -> DomainModel
    suspend fun onInsert(record: DomainModel)
    suspend fun onUpdate(record: DomainModel)
    suspend fun onDelete(id: String)
    /**
     * Takes one Long position per String key, unlike ChangeHandler.sync, which takes a single
     * lastSyncedChangeId.
     */
    suspend fun sync(zoneSyncPositions: Map<String, Long>): Result<Unit>
}
