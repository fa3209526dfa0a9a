/*
 * Wraps a flow of optional local notes as a cold flow of timeline data, converting each note to
 * its domain form as it is collected.
 */
package com.mineren.evsaren.features.zone.comment

import com.mineren.evsaren.data.local.entities.LocalNote
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.usecases.TimelineEntityData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Transforms a [LocalNote]? upstream into [TimelineEntityData] containing the note. */
class TimelineEntityFlow(
    private val source: Flow<LocalNote?>,
) : Flow<TimelineEntityData> {
    override suspend fun collect(collector: FlowCollector<TimelineEntityData>) {
        // Each upstream value produces exactly one emission; a null note still emits, carrying an
        // empty notesById map instead of being skipped.
        source.collect { localNote ->
            collector.emit(
                TimelineEntityData(
                    notesById =
                        localNote
                            ?.let { note ->
                                mapOf(note.id to note.toDomain())
                            }.orEmpty(),
                ),
            )
        }
    }
}
