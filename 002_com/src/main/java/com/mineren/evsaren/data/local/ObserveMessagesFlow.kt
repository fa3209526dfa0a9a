/*
 * Re-emits every list of Message rows from the wrapped flow as a list of LocalMessage, converting
 * each row with toLocal.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.db.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveMessagesFlow(
    private val upstream: Flow<List<Message>>,
) : Flow<List<LocalMessage>> {

    override suspend fun collect(collector: FlowCollector<List<LocalMessage>>) {
        // Each collect call collects upstream again, and this class keeps no converted list
        // between collectors.
        upstream.collect { messages ->
            collector.emit(messages.map { it.toLocal() })
        }
    }

}
