/*
 * Hands each LocalMessage, null included, to the wrapped collector unchanged, with no conversion
 * or filtering.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import kotlinx.coroutines.flow.FlowCollector

internal class MessageCollector<T>(
    private val flowCollector: FlowCollector<LocalMessage?>,
) : FlowCollector<LocalMessage?> {
    override suspend fun emit(value: LocalMessage?) = flowCollector.emit(value)
}
