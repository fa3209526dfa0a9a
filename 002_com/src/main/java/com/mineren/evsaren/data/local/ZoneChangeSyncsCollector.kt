/*
 * Passes each nullable map of string keys to long values on unchanged, null included.
 */
package com.mineren.evsaren.data.local

import kotlinx.coroutines.flow.FlowCollector

private class ZoneChangeSyncsCollector<T: Map<String, Long>?>(
    private val flow: FlowCollector<T>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        flow.emit(value)
    }
}
