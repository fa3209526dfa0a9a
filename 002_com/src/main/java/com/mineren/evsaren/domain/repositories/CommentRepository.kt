package com.mineren.evsaren.domain.repositories

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.Comment
import com.mineren.evsaren.domain.models.MessageContent
import kotlinx.coroutines.flow.Flow

/**
 * Repository for comment operations. Provides observation of comments, synchronization from remote,
 * and encrypted comment submission.
 */
interface CommentRepository {
    /**
     * Keeps emitting the whole comment list for one timeline item, not a single snapshot.
     */
    fun observeCommentsByTimelineItemId(timelineItemId: String): Flow<List<Comment>>

    suspend fun safeUpsertComment(comment: Comment)

    /**
     * Deletion needs only the comment ID, with no zone or timeline item.
     */
    suspend fun deleteComment(id: String)

    /** Syncs comments for the given zones from their sync positions. */
    suspend fun syncCommentsByZones(zoneSyncPositions: Map<String, Long>): Result<Unit>

    /** Submits an encrypted comment to a timeline item. */
    suspend fun submitComment(
        zoneId: String,
        timelineItemId: String,
        content: MessageContent,
    ): Result<Unit>

    /** Decrypts a single comment's content from its encrypted bytes. */
    suspend fun decryptCommentContent(
        encryptedContent: ByteArray,
        nonce: ByteArray,
        key: ByteArray,
    ): MessageContent
}
