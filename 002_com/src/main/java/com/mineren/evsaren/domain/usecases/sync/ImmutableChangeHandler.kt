package com.mineren.evsaren.domain.usecases.sync

import com.mineren.evsaren.core.error.Result

/**
 * [ChangeHandler] for immutable (insert-only) records.
 * [onUpdate] is a no-op: any update event is silently ignored.
 */
class ImmutableChangeHandler<Entity, DomainModel>(
    override val mapper: (Entity) -> DomainModel,
    private val upsert: suspend (DomainModel) -> Unit,
    private val delete: suspend (id: String) -> Unit,
    private val syncFn: suspend (lastSyncedChangeId: Long) -> Result<Unit>
) : ChangeHandler<Entity, DomainModel> {
    override suspend fun onInsert(record: DomainModel) = upsert(record)
    /**
     * Update events never reach storage, so a stored record is never overwritten; inserts and
     * deletes still go to upsert and delete.
     */
    override suspend fun onUpdate(record: DomainModel) { /* records are immutable */
    }

    override suspend fun onDelete(id: String) = delete(id)
    override suspend fun sync(lastSyncedChangeId: Long) = syncFn(lastSyncedChangeId)
}
