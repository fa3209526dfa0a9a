package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalNote
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.Note

/**
 * Hands every list, empty included, to the wrapped collector after converting it.
 */
class NotesByZoneIdCollector(
    private val downstream: FlowCollector<List<LocalNote>>
): FlowCollector<List<Note>> {

    override suspend fun emit(value: List<Note>) {
        // One list in, one list out, same size and order.
        downstream.emit(value.map { it.toLocal() })
    }
}
