package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalCandy
import com.mineren.evsaren.data.local.entities.LocalComment
import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.data.local.entities.LocalPoiCheckIn
import com.mineren.evsaren.data.local.entities.LocalStatus
import com.mineren.evsaren.data.local.entities.LocalTimelineEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Suspending restore and lookup calls and flow observers that forward the
// local database's queries.
class DatabaseProvider : LocalDatabase {

    /**
     * Both timestamps pass through unchanged.
     */
    override suspend fun restoreBlockedUserByPair(
        blockerUserId: String,
        blockedUserId: String,
        deletedAt: Long,
        updatedAt: Long
    ) {
        db().restoreBlockedUserByPair(blockerUserId, blockedUserId, deletedAt, updatedAt)
    }

    override fun observeTimelineEntryById(
        id: String,
        blockerUserId: String
    ): Flow<LocalTimelineEntry?> = flow {
        // db() runs only when this flow is collected, not when it is built. Each collector starts
        // its own upstream query and gets every value re-emitted unchanged.
        db().observeTimelineEntryById(id, blockerUserId).collect {
            emit(it)
        }
    }

    override fun observeLatestTimelineEntries(
        zoneId: String,
        blockerUserId: String,
        limit: Long
    ): Flow<List<LocalTimelineEntry>> = flow {
        db().observeLatestTimelineEntries(zoneId, blockerUserId, limit).collect {
            emit(it)
        }
    }

    /**
     * The id lists go straight to the query. Results for an empty list or unmatched ids are
     * whatever db() returns, with no filtering or reordering here.
     */
    override suspend fun getMessagesByIds(ids: List<String>): List<LocalMessage> {
        return db().getMessagesByIds(ids)
    }

    override suspend fun getStatusesByIds(ids: List<String>): List<LocalStatus> {
        return db().getStatusesByIds(ids)
    }

    override suspend fun getCandiesByIds(ids: List<String>): List<LocalCandy> {
        return db().getCandiesByIds(ids)
    }

    override suspend fun getPoiCheckInsByIds(ids: List<String>): List<LocalPoiCheckIn> {
        return db().getPoiCheckInsByIds(ids)
    }

    override fun observeCommentsByTimelineItemId(
        timelineItemId: String,
        blockerUserId: String
    ): Flow<List<LocalComment>> = flow {
        db().observeCommentsByTimelineItemId(timelineItemId, blockerUserId).collect {
            emit(it)
        }
    }
}
