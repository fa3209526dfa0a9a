package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Message queries of LocalDatabase: observed flows and one-shot lookups by id, zone and sequence,
// each delegated to the database returned by db().
class DatabaseProvider : LocalDatabase {

    /**
     * Wrapping in flow defers the db() call until collection, so every collector triggers its own
     * call and merely building the flow touches nothing.
     */
    override fun observeMessage(id: String): Flow<LocalMessage?> = flow {
        db().observeMessage(id).collect { emit(it) }
    }

    /**
     * Same deferral as observeMessage; a null list from the source is emitted unchanged.
     */
    override fun observeMessagesByZoneId(zoneId: String): Flow<List<LocalMessage>?> = flow {
        db().observeMessagesByZoneId(zoneId).collect { emit(it) }
    }

    override fun observeLatestMessagesByZoneId(
        zoneId: String,
        limit: Int,
    ): Flow<List<LocalMessage>?> = flow {
        db().observeLatestMessagesByZoneId(zoneId, limit).collect { emit(it) }
    }

    /**
     * One-shot reads call db() on each invocation and keep no result here.
     */
    override suspend fun getMessage(id: String): LocalMessage? {
        return db().getMessage(id)
    }

    override suspend fun getMessagesByZoneId(zoneId: String): List<LocalMessage>? {
        return db().getMessagesByZoneId(zoneId)
    }

    override suspend fun getMessagesByZoneIdPaginated(
        zoneId: String,
        afterZoneSequenceId: Long,
        limit: Long,
    ): List<LocalMessage>? {
        return db().getMessagesByZoneIdPaginated(zoneId, afterZoneSequenceId, limit)
    }

    override suspend fun getMessagesByZoneSequenceId(
        afterZoneSequenceId: Long,
        limit: Long,
    ): List<LocalMessage>? {
        return db().getMessagesByZoneSequenceId(afterZoneSequenceId, limit)
    }

    override suspend fun getLatestMessageByZoneId(zoneId: String): LocalMessage? {
        return db().getLatestMessageByZoneId(zoneId)
    }

}
