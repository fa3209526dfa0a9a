/*
 * Passes each LocalNote, null included, to the wrapped collector as is, with no mapping or
 * filtering.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalNote
import kotlinx.coroutines.flow.FlowCollector

internal class LatestNoteByAuthorIdCollector<T>(
    private val flowCollector: FlowCollector<LocalNote?>,
) : FlowCollector<LocalNote?> {
    override suspend fun emit(value: LocalNote?) = flowCollector.emit(value)
}
