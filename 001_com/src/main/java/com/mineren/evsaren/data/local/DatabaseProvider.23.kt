package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalInteractiveSchedule
import com.mineren.evsaren.data.local.entities.LocalNote
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Forwards every LocalDatabase call to whatever db() returns at the time of the call, so it holds
 * no database reference of its own.
 */
class DatabaseProvider : LocalDatabase {

    /**
     * The flow builder defers db() until collection starts, and each new collector calls db()
     * again.
     */
    override fun observeInteractiveScheduleByUserId(userId: String): Flow<LocalInteractiveSchedule?> = flow {
        db().observeInteractiveScheduleByUserId(userId).collect { emit(it) }
    }

    override suspend fun upsertInteractiveSchedule(schedule: LocalInteractiveSchedule) {
        db().upsertInteractiveSchedule(schedule)
    }

    override suspend fun deleteInteractiveSchedule(id: String) {
        db().deleteInteractiveSchedule(id)
    }

    override fun observeNotesByZoneId(zoneId: String): Flow<List<LocalNote>> = flow {
        db().observeNotesByZoneId(zoneId).collect { emit(it) }
    }

    override fun observeNoteById(id: String): Flow<LocalNote?> = flow {
        db().observeNoteById(id).collect { emit(it) }
    }

    override fun observeLatestNoteByAuthorId(authorId: String): Flow<LocalNote?> = flow {
        db().observeLatestNoteByAuthorId(authorId).collect { emit(it) }
    }

    override suspend fun upsertNote(note: LocalNote) {
        db().upsertNote(note)
    }

    override suspend fun deleteNote(id: String) {
        db().deleteNote(id)
    }
}
