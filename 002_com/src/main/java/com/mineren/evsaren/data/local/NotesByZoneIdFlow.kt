/*
 * Exposes a flow of database Note lists as LocalNote lists, delegating each emitted list to
 * NotesByZoneIdCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalNote
import com.mineren.evsaren.db.Note
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotesByZoneIdFlow(
    private val source: Flow<List<Note>>
): Flow<List<LocalNote>> {

    /**
     * A new NotesByZoneIdCollector wraps the downstream collector on every call to collect.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalNote>>) {
        source.collect(NotesByZoneIdCollector(collector))
    }
}
