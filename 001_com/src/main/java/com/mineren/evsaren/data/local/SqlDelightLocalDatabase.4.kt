package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalMessage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import com.mineren.evsaren.db.LocalDatabase as DbLocalDatabase

// LocalDatabase backed by SQLDelight; reads and writes run on the IO context.
class SqlDelightLocalDatabase(
    private val database: DbLocalDatabase,
    private val ioContext: CoroutineContext,
) : LocalDatabase {

    // ========== UserZone operations ==========

    override suspend fun deleteUserZonesByUserId(userId: String): Unit = withContext(ioContext) {
        // The declared Unit return type drops whatever the delete call yields.
        database.userZoneQueries.deleteUserZonesByUserId(userId)
    }

    override suspend fun getAllUserZoneIds(): List<String> =
        withContext(ioContext) { database.userZoneQueries.selectAllUserZoneIds().executeAsList() }

    override suspend fun getAllUserZoneIdsInZones(zoneIds: List<String>): List<String> =
        withContext(ioContext) {
            database.userZoneQueries.selectAllUserZoneIdsForZones(zoneIds).executeAsList()
        }

    // ========== Message operations ==========
    // Note: uses distinctUntilChanged to avoid emitting the same value twice in a row.

    override fun observeMessages(): Flow<List<LocalMessage>> =
        database.messageQueries.selectAllMessages().asFlow()
            .mapToList(ioContext)
            .map { messages -> messages.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * Emits null while no row has this id, including after a delete. Repeated nulls collapse into
     * one emission.
     */
    override fun observeMessage(id: String): Flow<LocalMessage?> =
        database.messageQueries.selectMessageById(id).asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    override fun observeMessagesByZoneId(zoneId: String): Flow<List<LocalMessage>> =
        database.messageQueries.selectMessagesByZoneId(zoneId).asFlow()
            .mapToList(ioContext)
            .map { messages -> messages.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * The query binds its limit as a Long, so the Int is widened here. A limit of 0 or less is
     * passed through unchanged.
     */
    override fun observeLatestMessagesByZoneId(zoneId: String, limit: Int): Flow<List<LocalMessage>> =
        database.messageQueries.selectLatestMessagesByZoneId(zoneId, limit.toLong()).asFlow()
            .mapToList(ioContext)
            .map { messages -> messages.map { it.toLocal() } }
            .distinctUntilChanged()

    /**
     * One-shot read that does not follow later changes. Returns null when no row matches.
     */
    override suspend fun getMessage(id: String): LocalMessage? =
        withContext(ioContext) {
            database.messageQueries.selectMessageById(id).awaitAsOneOrNull()?.toLocal()
        }

    override suspend fun getMessagesByZoneId(zoneId: String): List<LocalMessage> =
        withContext(ioContext) {
            database.messageQueries.selectMessagesByZoneId(zoneId).awaitAsList().map { it.toLocal() }
        }

    override suspend fun getMessagesByZoneIdPaginated(
        zoneId: String,
        afterZoneSequenceId: Long,
        limit: Long,
    ): List<LocalMessage> =
        withContext(ioContext) {
            // afterZoneSequenceId and limit go straight to the query, which sets the order and
            // whether the bound is inclusive.
            database.messageQueries
                .selectMessagesByZoneIdPaginated(zoneId, afterZoneSequenceId, limit)
                .awaitAsList()
                .map { it.toLocal() }
        }

    override suspend fun getMessagesByZoneSequenceId(
        afterZoneSequenceId: Long,
        limit: Long,
    ): List<LocalMessage> =
        withContext(ioContext) {
            database.messageQueries
                .selectMessagesByZoneSequenceId(afterZoneSequenceId, limit)
                .awaitAsList()
                .map { it.toLocal() }
        }

}
