/*
 * Passes each Long, null included, unchanged to the wrapped collector and suspends until that
 * collector returns.
 */
package com.mineren.evsaren.data.local

import kotlinx.coroutines.flow.FlowCollector

internal class LastSyncedChangeIdCollector<T>(
    private val flowCollector: FlowCollector<Long?>,
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) = flowCollector.emit(value)
}
