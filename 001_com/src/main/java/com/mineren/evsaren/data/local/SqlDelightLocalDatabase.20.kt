package com.mineren.evsaren.data.local

import app.cash.sqldelight.async.coroutines.awaitAsOne
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.mineren.evsaren.data.local.entities.LocalComment
import com.mineren.evsaren.data.local.entities.LocalInteractiveSchedule
import com.mineren.evsaren.data.local.entities.LocalNote
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

// Reads and writes for interactive schedules, notes and comments, which run through
// the SQLDelight queries on the io context.
class SqlDelightLocalDatabase(
    internal val database: com.mineren.evsaren.db.LocalDatabase,
    private val ioContext: CoroutineContext,
) : LocalDatabase {

    // Interactive schedules

    override fun observeInteractiveScheduleByUserId(userId: String): Flow<LocalInteractiveSchedule?> =
        database.interactiveScheduleQueries.selectInteractiveScheduleByUserId(userId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .mapInteractiveSchedule()
            .distinctUntilChanged()

    override suspend fun upsertInteractiveSchedule(schedule: LocalInteractiveSchedule): Unit = withContext(ioContext) {
        // The existence check counts soft-deleted rows too, so a schedule that was deleted locally
        // is overwritten in place instead of being inserted again under the same id.
        val exists = database.interactiveScheduleQueries.interactiveScheduleExistsIncludingDeleted(schedule.id).awaitAsOne()
        if (!exists) {
            database.interactiveScheduleQueries.insertInteractiveSchedule(
                id = schedule.id,
                userId = schedule.userId,
                candyScheduledAtUtc = schedule.candyScheduledAt,
                candyNotifiedAtUtc = schedule.candyNotifiedAt,
                noteScheduledAtUtc = schedule.noteScheduledAt,
                noteNotifiedAtUtc = schedule.noteNotifiedAt,
                scheduleDate = schedule.scheduleDate,
                createdAtUtc = schedule.createdAt,
                updatedAtUtc = schedule.updatedAt,
                deletedAtUtc = schedule.deletedAt,
                changeId = schedule.changeId,
            )
        } else {
            // Every column is written, createdAt and deletedAt included, so the stored row ends up
            // matching the given schedule exactly; passing a null deletedAt clears an earlier
            // deletion.
            database.interactiveScheduleQueries.updateInteractiveScheduleComplete(
                userId = schedule.userId,
                candyScheduledAtUtc = schedule.candyScheduledAt,
                candyNotifiedAtUtc = schedule.candyNotifiedAt,
                noteScheduledAtUtc = schedule.noteScheduledAt,
                noteNotifiedAtUtc = schedule.noteNotifiedAt,
                scheduleDate = schedule.scheduleDate,
                createdAtUtc = schedule.createdAt,
                updatedAtUtc = schedule.updatedAt,
                deletedAtUtc = schedule.deletedAt,
                changeId = schedule.changeId,
                id = schedule.id,
            )
        }
    }

    override suspend fun deleteInteractiveSchedule(id: String): Unit = withContext(ioContext) {
        database.interactiveScheduleQueries.deleteInteractiveSchedule(id)
    }

    // Notes

    override fun observeNotesByZoneId(zoneId: String): Flow<List<LocalNote>> =
        database.noteQueries.selectNotesByZoneId(zoneId)
            .asFlow()
            .mapToList(ioContext)
            .mapNotes()
            .distinctUntilChanged()

    /**
     * Emits null while no note with this id exists, and again if it is removed.
     */
    override fun observeNoteById(id: String): Flow<LocalNote?> =
        database.noteQueries.selectNoteById(id)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .mapNote()
            .distinctUntilChanged()

    override fun observeLatestNoteByAuthorId(authorId: String): Flow<LocalNote?> =
        database.noteQueries.selectLatestNoteByAuthorId(authorId)
            .asFlow()
            .mapToOneOrNull(ioContext)
            .mapLatestNote()
            .distinctUntilChanged()

    /**
     * mapToOne expects the query to yield exactly one row for every user and zone pair.
     */
    override fun observeUserHasAnyNoteInZone(userId: String, zoneId: String): Flow<Boolean> =
        database.noteQueries.userHasAnyNoteInZone(userId, zoneId)
            .asFlow()
            .mapToOne(ioContext)
            .distinctUntilChanged()

    override suspend fun upsertNote(note: LocalNote): Unit = withContext(ioContext) {
        // Deleted notes count as existing here, so re-syncing a deleted note updates its row
        // instead of inserting a second one with the same id.
        val exists = database.noteQueries.noteExistsIncludingDeleted(note.id).awaitAsOne()
        if (!exists) {
            database.noteQueries.insertNote(
                id = note.id,
                zoneId = note.zoneId,
                authorId = note.authorId,
                noteDate = note.noteDate,
                encryptedContent = note.encryptedContent,
                nonce = note.nonce,
                zoneSequenceId = note.zoneSequenceId,
                submittedAtUtc = note.submittedAt,
                createdAtUtc = note.createdAt,
                updatedAtUtc = note.updatedAt,
                deletedAtUtc = note.deletedAt,
                changeId = note.changeId,
                encryptedContentV2 = note.encryptedContentV2,
                nonceV2 = note.nonceV2,
                hiddenByUserId = note.hiddenByUserId,
            )
        } else {
            // All columns are overwritten from the given note, including both content and nonce
            // pairs and hiddenByUserId, so fields left null on the note become null in the row.
            database.noteQueries.updateNoteComplete(
                zoneId = note.zoneId,
                authorId = note.authorId,
                noteDate = note.noteDate,
                encryptedContent = note.encryptedContent,
                nonce = note.nonce,
                zoneSequenceId = note.zoneSequenceId,
                submittedAtUtc = note.submittedAt,
                createdAtUtc = note.createdAt,
                updatedAtUtc = note.updatedAt,
                deletedAtUtc = note.deletedAt,
                changeId = note.changeId,
                encryptedContentV2 = note.encryptedContentV2,
                nonceV2 = note.nonceV2,
                hiddenByUserId = note.hiddenByUserId,
                id = note.id,
            )
        }
    }

    override suspend fun deleteNote(id: String): Unit = withContext(ioContext) {
        database.noteQueries.deleteNote(id)
    }

    // Comments

    override fun observeCommentsByTimelineItemId(
        timelineItemId: String,
        blockerUserId: String,
    ): Flow<List<LocalComment>> =
        database.commentQueries.selectCommentsByTimelineItemId(
            itemId = timelineItemId,
            blockerUserId = blockerUserId,
        )
            .asFlow()
            .mapToList(ioContext)
            .mapComments()
            .distinctUntilChanged()

    /**
     * The map only changes when a counts row for one of these ids changes; distinctUntilChanged
     * drops re-queries that give an equal map.
     */
    override fun observeCommentCountsByItemIds(itemIds: Collection<String>): Flow<Map<String, Int>> =
        database.timelineItemCountsQueries.selectByTimelineItemIds(itemIds)
            .asFlow()
            .mapToList(ioContext)
            .mapCommentCounts()
            .distinctUntilChanged()

}

/**
 * Database columns carry a Utc suffix that the local model drops; values pass through unchanged.
 */
fun com.mineren.evsaren.db.InteractiveSchedule.toLocalInteractiveSchedule(): LocalInteractiveSchedule =
    LocalInteractiveSchedule(
        id = id,
        userId = userId,
        candyScheduledAt = candyScheduledAtUtc,
        candyNotifiedAt = candyNotifiedAtUtc,
        noteScheduledAt = noteScheduledAtUtc,
        noteNotifiedAt = noteNotifiedAtUtc,
        scheduleDate = scheduleDate,
        createdAt = createdAtUtc,
        updatedAt = updatedAtUtc,
        deletedAt = deletedAtUtc,
        changeId = changeId,
    )

fun com.mineren.evsaren.db.Note.toLocalNote(): LocalNote =
    LocalNote(
        id = id,
        zoneId = zoneId,
        authorId = authorId,
        noteDate = noteDate,
        encryptedContent = encryptedContent,
        nonce = nonce,
        zoneSequenceId = zoneSequenceId,
        submittedAt = submittedAtUtc,
        createdAt = createdAtUtc,
        updatedAt = updatedAtUtc,
        deletedAt = deletedAtUtc,
        changeId = changeId,
        encryptedContentV2 = encryptedContentV2,
        nonceV2 = nonceV2,
        hiddenByUserId = hiddenByUserId,
    )

/**
 * The timeline item is the parent comment when there is one, otherwise the note; a comment with
 * neither maps to an empty id rather than null.
 */
fun com.mineren.evsaren.db.Comment.toLocalComment(): LocalComment =
    LocalComment(
        id = id,
        timelineItemId = parentCommentId ?: noteId.orEmpty(),
        authorId = authorId,
        encryptedContent = encryptedContent,
        nonce = nonce,
        contentType = contentType,
        submittedAt = submittedAtUtc,
        createdAt = createdAtUtc,
        updatedAt = updatedAtUtc,
        hiddenByUserId = hiddenByUserId,
    )

private fun Flow<com.mineren.evsaren.db.InteractiveSchedule?>.mapInteractiveSchedule(): Flow<LocalInteractiveSchedule?> =
    map { it?.toLocalInteractiveSchedule() }

private fun Flow<List<com.mineren.evsaren.db.Note>>.mapNotes(): Flow<List<LocalNote>> =
    map { notes -> notes.map { it.toLocalNote() } }

private fun Flow<com.mineren.evsaren.db.Note?>.mapNote(): Flow<LocalNote?> =
    map { it?.toLocalNote() }

private fun Flow<com.mineren.evsaren.db.Note?>.mapLatestNote(): Flow<LocalNote?> =
    map { it?.toLocalNote() }

private fun Flow<List<com.mineren.evsaren.db.Comment>>.mapComments(): Flow<List<LocalComment>> =
    map { comments -> comments.map { it.toLocalComment() } }

/**
 * The stored count is narrowed to Int; if two rows share an entity_id the later one wins, and ids
 * with no returned row are simply absent from the map.
 */
private fun Flow<List<com.mineren.evsaren.db.Selected_by_timeline_item_ids>>.mapCommentCounts(): Flow<Map<String, Int>> =
    map { rows -> rows.associate { it.entity_id to it.comment_count.toInt() } }
