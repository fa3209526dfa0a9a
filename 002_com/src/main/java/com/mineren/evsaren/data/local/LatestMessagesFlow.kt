package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.db.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] wrapper that maps the DB-backed flow of raw [Message] lists into [LocalMessage] lists.
 */
internal class LatestMessagesFlow(
    private val source: Flow<List<Message>>,
) : Flow<List<LocalMessage>> {
    override suspend fun collect(collector: FlowCollector<List<LocalMessage>>) {
        // A fresh collector is built per collect call, so source is subscribed once for each
        // downstream collector.
        source.collect(LatestMessagesCollector(collector))
    }
}
