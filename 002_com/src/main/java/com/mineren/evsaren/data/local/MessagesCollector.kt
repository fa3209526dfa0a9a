/*
 * Forwards each list of LocalMessage to the wrapped collector unchanged, with one downstream emit
 * per call, empty lists included.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import kotlinx.coroutines.flow.FlowCollector

internal class MessagesCollector<T>(
    private val flowCollector: FlowCollector<List<LocalMessage>>,
) : FlowCollector<List<LocalMessage>> {
    override suspend fun emit(value: List<LocalMessage>) = flowCollector.emit(value)
}
