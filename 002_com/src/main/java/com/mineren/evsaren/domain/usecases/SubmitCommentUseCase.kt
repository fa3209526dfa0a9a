/*
 * Wraps comment text as a single text block in a schema-version-1 MessageContent and submits it,
 * with the zone and timeline item ids, through the comment repository, whose Result is returned.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.MessageBlock
import com.mineren.evsaren.domain.models.MessageContent
import com.mineren.evsaren.domain.repositories.CommentRepository
import java.util.UUID

class SubmitCommentUseCase(
    private val commentRepository: CommentRepository
) {
    suspend operator fun invoke(zoneId: String, timelineItemId: String, text: String): Result<Unit> {
        // Each call creates a new random UUID, so every comment block gets its own id.
        val blockId = UUID.randomUUID().toString()
        val contentJson = MessageContent(
            schemaVersion = 1,
            blocks = listOf(MessageBlock.Text(blockId = blockId, text = text))
        )
        return commentRepository.submitComment(
            zoneId,
            timelineItemId,
            contentJson
        )
    }
}
