package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalNote
import kotlinx.coroutines.flow.FlowCollector

/**
 * Relays each value, null included, to the wrapped collector without changing it.
 */
internal class NoteByIdCollector<T>(
    private val flowCollector: FlowCollector<LocalNote?>,
) : FlowCollector<LocalNote?> {
    override suspend fun emit(value: LocalNote?) = flowCollector.emit(value)
}
