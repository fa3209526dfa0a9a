/*
 * Wraps note text as a single text block in a schema-version-1 MessageContent and submits it
 * through the repository's submitNoteV2, returning that Result.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.MessageBlock
import com.mineren.evsaren.domain.models.MessageContent
import com.mineren.evsaren.domain.repositories.NoteRepository
import java.util.UUID

class SubmitNoteUseCase(
    private val noteRepository: NoteRepository
) {
    /**
     * Callers may omit introZoneId; it is passed to the repository unchanged, even when it is
     * null.
     */
    suspend operator fun invoke(noteText: String, introZoneId: String? = null): Result<Unit> {
        val blockId = UUID.randomUUID().toString()
        val contentJson = MessageContent(
            schemaVersion = 1,
            blocks = listOf(MessageBlock.Text(blockId = blockId, text = noteText))
        )
        return noteRepository.submitNoteV2(contentJson, introZoneId)
    }
}
