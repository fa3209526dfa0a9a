/*
 * Lets a collector of LocalMessage lists receive lists of db Message rows by converting each row
 * before emitting downstream.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import kotlinx.coroutines.flow.FlowCollector
import com.mineren.evsaren.db.Message

class MessagesByZoneIdCollector(
    private val downstream: FlowCollector<List<LocalMessage>>
): FlowCollector<List<Message>> {
    override suspend fun emit(value: List<Message>) {
        // Because map keeps order and size, an empty list emits an empty list and two rows emit
        // two entries.
        downstream.emit(value.map { it.toLocal() })
    }
}
