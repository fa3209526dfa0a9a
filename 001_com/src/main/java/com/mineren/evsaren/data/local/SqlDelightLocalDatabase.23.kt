package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import com.mineren.evsaren.data.local.mappers.toLocal
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Every suspend call switches to ioContext, and flows run their queries there too.
 */
class SqlDelightLocalDatabase(
    internal val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext,
) : LocalDatabase {
    override suspend fun softDeleteBlockedUserByPair(
        blockerUserId: String,
        blockedUserId: String,
        deletedAt: Long,
        updatedAt: Long,
    ): Unit = withContext(ioContext) {
        // Bound in the query's placeholder order: both timestamps first, then the user pair.
        // Swapping deletedAt and updatedAt still compiles.
        database.blockedUserQueries.softDeleteBlockedUserByPair(
            deletedAt,
            updatedAt,
            blockerUserId,
            blockedUserId,
        )
    }
    override suspend fun restoreBlockedUserByPair(
        blockerUserId: String,
        blockedUserId: String,
        deletedAt: Long,
        updatedAt: Long,
    ): Unit = withContext(ioContext) {
        // Arguments are positional in the order the generated query binds them, not this method's
        // parameter order; deletedAt goes last here. Two Longs and two Strings can be swapped
        // without a compile error.
        database.blockedUserQueries.restoreBlockedUserByPair(
            updatedAt,
            blockerUserId,
            blockedUserId,
            deletedAt,
        )
    }
    override fun observeLatestTimelineEntries(
        zoneId: String,
        blockerUserId: String,
        limit: Long,
    ): Flow<List<LocalTimelineEntry>> {
        // The query re-emits whenever its tables change. distinctUntilChanged drops results equal
        // to the previous list, so unrelated writes don't re-notify collectors.
        return database.timelineQueries.selectLatestTimelineEntriesByZoneId(
            zoneId,
            blockerUserId,
            limit,
        )
            .asFlow()
            .mapToList(ioContext)
            .map { rows -> rows.map { it.toLocal() } }
            .distinctUntilChanged()
    }
    override fun observeTimelineEntryById(
        id: String,
        blockerUserId: String,
    ): Flow<LocalTimelineEntry?> {
        // Emits null while no row matches, and again if the row later disappears.
        return database.timelineQueries.selectTimelineEntryById(id, blockerUserId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .map { row -> row?.toLocal() }
            .distinctUntilChanged()
    }

    override suspend fun getMessagesByIds(ids: List<String>): List<LocalMessage> = withContext(ioContext) {
        database.messageQueries.selectMessagesByIds(ids).awaitAsList().map { it.toLocal() }
    }

    override suspend fun getStatusesByIds(ids: List<String>): List<LocalStatus> = withContext(ioContext) {
        database.statusQueries.selectStatusesByIds(ids).awaitAsList().map { it.toLocal() }
    }

    override suspend fun getCandiesByIds(ids: List<String>): List<LocalCandy> = withContext(ioContext) {
        database.candyQueries.selectCandiesByIds(ids).awaitAsList().map { it.toLocal() }
    }

    override suspend fun getPoiCheckInsByIds(ids: List<String>): List<LocalPoiCheckIn> = withContext(ioContext) {
        database.poiCheckInQueries
            .selectPoiCheckInsByIds(ids)
            .awaitAsList()
            .map { it.toLocal() }
    }

}
