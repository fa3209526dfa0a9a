/*
 * Maps comments from CommentEntity to the domain Comment and then to LocalComment. The encrypted
 * content and its nonce pass through unchanged in both steps; only sentAt, updatedAt and deletedAt
 * change form, becoming epoch milliseconds in the entity step.
 */
package com.mineren.evsaren.domain.models.mappers

import com.mineren.evsaren.data.entities.CommentEntity
import com.mineren.evsaren.data.local.entities.LocalComment
import com.mineren.evsaren.domain.models.Comment

/**
 * A null deletedAt stays null; hiddenByUserId is passed along as given.
 */
fun CommentEntity.toComment() = Comment(
    id = id,
    zoneId = zoneId,
    timelineItemId = timelineItemId,
    authorId = authorId,
    encryptedContent = encryptedContent,
    nonce = nonce,
    zoneSequenceId = zoneSequenceId,
    sentAt = sentAt.toEpochMilliseconds(),
    updatedAt = updatedAt.toEpochMilliseconds(),
    deletedAt = deletedAt?.toEpochMilliseconds(),
    changeId = changeId,
    hiddenByUserId = hiddenByUserId
)

fun Comment.toLocalComment() = LocalComment(
    id = id,
    zoneId = zoneId,
    timelineItemId = timelineItemId,
    authorId = authorId,
    encryptedContent = encryptedContent,
    nonce = nonce,
    zoneSequenceId = zoneSequenceId,
    sentAt = sentAt,
    updatedAt = updatedAt,
    deletedAt = deletedAt,
    changeId = changeId,
    hiddenByUserId = hiddenByUserId
)
