package com.mineren.evsaren.domain.usecases.sync

import com.mineren.evsaren.core.error.Result

/**
 * [ZoneChangeHandler] for immutable (insert-only) records.
 * [onUpdate] is a no-op: any update event is silently ignored.
 */
class ImmutableZoneChangeHandler<Entity, DomainModel>(
    override val mapper: (Entity) -> DomainModel,
    private val upsert: suspend (DomainModel) -> Unit,
    private val delete: suspend (id: String) -> Unit,
    private val syncFn: suspend (zoneSyncPositions: Map<String, Long>) -> Result<Unit>
) : ZoneChangeHandler<Entity, DomainModel> {
    override suspend fun onInsert(record: DomainModel) = upsert(record)
    /**
     * Update events leave stored data untouched; only onInsert writes, through upsert.
     */
    override suspend fun onUpdate(record: DomainModel) { /* records are immutable */
    }

    override suspend fun onDelete(id: String) = delete(id)
    /**
     * The position map goes to syncFn as is; this class adds no per-zone handling.
     */
    override suspend fun sync(zoneSyncPositions: Map<String, Long>) = syncFn(zoneSyncPositions)
}
