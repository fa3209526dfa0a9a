/*
 * Mirrors the single-position handler for zone-scoped channels, forwarding each event and sync
 * request to its injected lambdas.
 */
package com.mineren.evsaren.domain.usecases.sync

import com.mineren.evsaren.core.error.Result

/**
 * [ZoneChangeHandler] for mutable records where all three change types
 * (insert, update, delete) are meaningful.
 */
class StandardZoneChangeHandler<Entity, DomainModel>(
    override val mapper: (Entity) -> DomainModel,
    private val upsert: suspend (DomainModel) -> Unit,
    private val delete: suspend (id: String) -> Unit,
    private val syncFn: suspend (zoneSyncPositions: Map<String, Long>) -> Result<Unit>
) : ZoneChangeHandler<Entity, DomainModel> {
    override suspend fun onInsert(record: DomainModel) = upsert(record)
    /**
     * An update event calls the same upsert as an insert, so both write the record the same way.
     */
    override suspend fun onUpdate(record: DomainModel) = upsert(record)
    override suspend fun onDelete(id: String) = delete(id)
    /**
     * The zone-to-position map reaches syncFn untouched, including when it is empty.
     */
    override suspend fun sync(zoneSyncPositions: Map<String, Long>) = syncFn(zoneSyncPositions)
}
