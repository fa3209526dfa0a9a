package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalNote
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands every list, empty included, to the wrapped collector without changing it.
 */
internal class NotesByZoneIdCollector<T>(
    private val flowCollector: FlowCollector<List<LocalNote>>,
) : FlowCollector<List<LocalNote>> {
    override suspend fun emit(value: List<LocalNote>) = flowCollector.emit(value)
}
