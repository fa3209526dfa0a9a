/*
 * Adapts a flow of optional database Note values into LocalNote values, routing each emission
 * through NoteByIdCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalNote
import com.mineren.evsaren.db.Note
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NoteByIdFlow(
    private val source: Flow<Note?>
): Flow<LocalNote?> {

    /**
     * Collection suspends until source completes, and each call collects source separately.
     */
    override suspend fun collect(collector: FlowCollector<LocalNote?>) {
        source.collect(NoteByIdCollector(collector))
    }
}
