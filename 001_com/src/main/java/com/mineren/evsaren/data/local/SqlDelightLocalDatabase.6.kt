package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.db.LocalDatabase
import com.mineren.evsaren.db.Status
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class SqlDelightLocalDatabase(
    internal val database: LocalDatabase,
    private val ioContext: CoroutineContext,
) : com.mineren.evsaren.data.local.LocalDatabase {

    /**
     * asFlow re-runs the query on every change to its tables, so distinctUntilChanged drops
     * emissions whose mapped list equals the previous one.
     */
    override fun observeStatuses(): Flow<List<LocalStatus>> = database.statusQueries.selectAllStatuses()
        .asFlow()
        .mapToList(ioContext)
        .map { rows -> rows.map { it.toLocal() } }
        .distinctUntilChanged()

    /**
     * Emits null while no row has this id, and keeps emitting as the row appears or changes.
     */
    override fun observeStatus(id: String): Flow<LocalStatus?> = database.statusQueries.selectStatusById(id)
        .asFlow()
        .mapToOneOrNull(ioContext)
        .map { it?.toLocal() }
        .distinctUntilChanged()

    override fun observeStatusesByZoneId(zoneId: String): Flow<List<LocalStatus>> =
        database.statusQueries.selectStatusesByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { it.toLocal() } }
            .distinctUntilChanged()

    override fun observeStatusByAuthorAndZone(authorId: String, zoneId: String): Flow<LocalStatus?> =
        database.statusQueries.selectStatusByAuthorAndZone(authorId, zoneId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { it?.toLocal() }
            .distinctUntilChanged()

    /**
     * Query execution is moved onto ioContext so callers may suspend from any dispatcher.
     */
    override suspend fun getStatus(id: String): LocalStatus? = withContext(ioContext) {
        database.statusQueries.selectStatusById(id).awaitAsOneOrNull()?.toLocal()
    }

    override suspend fun getStatusByAuthorAndZone(authorId: String, zoneId: String): LocalStatus? =
        withContext(ioContext) {
            // Null when nothing matches. awaitAsOneOrNull throws if the query returns more than
            // one row.
            database.statusQueries.selectStatusByAuthorAndZone(authorId, zoneId).awaitAsOneOrNull()?.toLocal()
        }

    override suspend fun getStatusesByZoneId(zoneId: String): List<LocalStatus> = withContext(ioContext) {
        // An empty list, never null, when the zone has no statuses.
        database.statusQueries.selectStatusesByZoneId(zoneId).awaitAsList().map { it.toLocal() }
    }

    override suspend fun getLatestStatusByZoneId(zoneId: String): LocalStatus? = withContext(ioContext) {
        database.statusQueries.selectLatestStatusByZoneId(zoneId).awaitAsOneOrNull()?.toLocal()
    }

    override suspend fun upsertStatus(status: LocalStatus): Unit = withContext(ioContext) {
        // Soft-deleted rows count as existing, so they are updated rather than re-inserted.
        val exists = database.statusQueries.statusExistsIncludingDeleted(status.id).awaitAsOne()

        // The existence check and the write that follows run as two separate statements.
        if (!exists) {
            database.statusQueries.insertStatus(
                id = status.id,
                zone_id = status.zoneId,
                author_id = status.authorId,
                encrypted_content = status.encryptedContent,
                nonce = status.nonce,
                status_sequence_id = status.statusSequenceId,
                zone_sequence_id = status.zoneSequenceId,
                created_at = status.createdAt,
                updated_at = status.updatedAt,
                deleted_at = status.deletedAt,
                change_id = status.changeId,
            )
        } else {
            // Every column is overwritten, including deleted_at, so passing a status whose
            // deletedAt is null brings a soft-deleted row back.
            database.statusQueries.updateStatusComplete(
                zone_id = status.zoneId,
                author_id = status.authorId,
                encrypted_content = status.encryptedContent,
                nonce = status.nonce,
                status_sequence_id = status.statusSequenceId,
                zone_sequence_id = status.zoneSequenceId,
                created_at = status.createdAt,
                updated_at = status.updatedAt,
                deleted_at = status.deletedAt,
                change_id = status.changeId,
                id = status.id,
            )
        }
    }

    /**
     * Arguments are positional, with deletedAt before id.
     */
    override suspend fun softDeleteStatus(id: String, deletedAt: kotlin.Long): Unit = withContext(ioContext) {
        database.statusQueries.softDeleteStatus(deletedAt, id)
    }

}

/**
 * One-to-one copy from the generated row's snake_case columns into LocalStatus fields.
 */
private fun Status.toLocal(): LocalStatus = LocalStatus(
    id = id,
    zoneId = zone_id,
    authorId = author_id,
    encryptedContent = encrypted_content,
    nonce = nonce,
    statusSequenceId = status_sequence_id,
    zoneSequenceId = zone_sequence_id,
    createdAt = created_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
)
