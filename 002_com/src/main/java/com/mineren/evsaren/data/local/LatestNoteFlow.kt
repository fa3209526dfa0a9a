package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalNote
import com.mineren.evsaren.db.Note
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] wrapper that maps the DB-backed flow of nullable [Note] rows into nullable [LocalNote].
 *
 * `null` rows propagate unchanged (a `null` means "no row yet").
 */
internal class LatestNoteFlow(
    private val source: Flow<Note?>,
) : Flow<LocalNote?> {
    override suspend fun collect(collector: FlowCollector<LocalNote?>) {
        // Every collect call wraps the given collector afresh, so each downstream collector gets
        // its own source subscription.
        source.collect(LatestNoteCollector(collector))
    }
}
