package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalNote
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.Note

/**
 * Relays each value, null included, to the wrapped collector after converting it.
 */
class NoteByIdCollector(
    private val downstream: FlowCollector<LocalNote?>
): FlowCollector<Note?> {
    override suspend fun emit(value: Note?) {
        // Null passes through without mapping; only non-null notes are converted.
        downstream.emit(value?.toLocal())
    }
}
