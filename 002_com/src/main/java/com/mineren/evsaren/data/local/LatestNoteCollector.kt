/*
 * Adapts a LocalNote collector to receive Note rows, converting each emitted value before passing
 * it on.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalNote
import com.mineren.evsaren.db.Note
import kotlinx.coroutines.flow.FlowCollector

internal class LatestNoteCollector(
    private val downstream: FlowCollector<LocalNote?>,
) : FlowCollector<Note?> {
    override suspend fun emit(value: Note?) {
        // A null row is forwarded as null without calling toLocal.
        downstream.emit(value?.toLocal())
    }
}
