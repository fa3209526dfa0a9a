/*
 * Renames the snake_case properties of the database Comment row into the camelCase fields of
 * LocalComment, then copies LocalComment into the domain Comment. Neither step converts a value,
 * so encrypted content, nonce and timestamps keep their stored form.
 */
package com.mineren.evsaren.data.local.mappers

import com.mineren.evsaren.data.local.entities.LocalComment
import com.mineren.evsaren.db.Comment

// ============ Entity <-> Local Entity ============

fun Comment.toLocal(): LocalComment = LocalComment(
    id = id,
    zoneId = zone_id,
    timelineItemId = timeline_item_id,
    authorId = author_id,
    encryptedContent = encrypted_content,
    nonce = nonce,
    zoneSequenceId = zone_sequence_id,
    sentAt = sent_at,
    updatedAt = updated_at,
    deletedAt = deleted_at,
    changeId = change_id,
    hiddenByUserId = hidden_by_user_id,
)

/**
 * The domain class is written with its full package name because the simple name Comment already
 * refers to the imported database row type.
 */
fun LocalComment.toDomain(): com.mineren.evsaren.domain.models.Comment =
    com.mineren.evsaren.domain.models.Comment(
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
        hiddenByUserId = hiddenByUserId,
    )
