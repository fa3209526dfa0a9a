package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalComment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Delegates comment operations to the underlying LocalDatabase obtained from db().
actual class DatabaseProvider : LocalDatabase {

    /**
     * Wrapping in flow defers db() until collection, so each collector resolves the database then,
     * not when this method is called.
     */
    actual override fun observeCommentCountsByItemIds(itemIds: Collection<String>): Flow<Map<String, Int>> =
        flow { db().observeCommentCountsByItemIds(itemIds).collect { emit(it) } }

    /**
     * Each call resolves db() anew; no instance is cached here.
     */
    actual override suspend fun upsertComment(comment: LocalComment) = db().upsertComment(comment)
    actual override suspend fun deleteComment(id: String) = db().deleteComment(id)
    actual override suspend fun getCommentById(id: String): LocalComment? = db().getCommentById(id)
    actual override suspend fun recalculateCommentCount(timelineItemId: String, zoneId: String) =
        db().recalculateCommentCount(timelineItemId, zoneId)
}
