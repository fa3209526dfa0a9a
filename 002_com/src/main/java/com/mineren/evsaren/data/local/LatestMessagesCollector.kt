package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.db.Message
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that receives the raw [Message] lists from the DB-backed flow, maps each row to a
 * [LocalMessage] via `toLocal()`, and forwards the mapped list downstream.
 */
internal class LatestMessagesCollector(
    private val downstream: FlowCollector<List<LocalMessage>>,
) : FlowCollector<List<Message>> {
    override suspend fun emit(value: List<Message>) {
        // Each emission is mapped in full; an empty list yields an empty list, and row order is
        // kept.
        downstream.emit(value.map { it.toLocal() })
    }
}
