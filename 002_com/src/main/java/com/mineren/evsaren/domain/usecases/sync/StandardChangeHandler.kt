/*
 * Adapts four injected lambdas to the ChangeHandler contract for a single sync position,
 * forwarding each call unchanged.
 */
package com.mineren.evsaren.domain.usecases.sync

import com.mineren.evsaren.core.error.Result

/**
 * [ChangeHandler] for mutable records where all three change types
 * (insert, update, delete) are meaningful.
 */
class StandardChangeHandler<Entity, DomainModel>(
    override val mapper: (Entity) -> DomainModel,
    private val upsert: suspend (DomainModel) -> Unit,
    private val delete: suspend (id: String) -> Unit,
    private val syncFn: suspend (lastSyncedChangeId: Long) -> Result<Unit>
) : ChangeHandler<Entity, DomainModel> {
    override suspend fun onInsert(record: DomainModel) = upsert(record)
    /**
     * Updates go to the same upsert as inserts, so both change types write the record through one
     * path.
     */
    override suspend fun onUpdate(record: DomainModel) = upsert(record)
    override suspend fun onDelete(id: String) = delete(id)
    /**
     * The Result from syncFn is returned as is, with no mapping here.
     */
    override suspend fun sync(lastSyncedChangeId: Long) = syncFn(lastSyncedChangeId)
}
