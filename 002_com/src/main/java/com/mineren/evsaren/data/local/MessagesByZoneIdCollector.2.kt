package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.db.Message
import kotlinx.coroutines.flow.FlowCollector

class MessagesByZoneIdCollector(
    private val downstream: FlowCollector<List<LocalMessage>>
): FlowCollector<List<Message>> {
    override suspend fun emit(value: List<Message>) {
        // Maps every row in order; an empty list is emitted as empty.
        downstream.emit(value.map { it.toLocal() })
    }
}
