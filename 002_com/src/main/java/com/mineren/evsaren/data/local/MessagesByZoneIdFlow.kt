/*
 * Turns a stream of database Message lists into LocalMessage lists, leaving the conversion of each
 * list to MessagesByZoneIdCollector.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.db.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessagesByZoneIdFlow(
    private val source: Flow<List<Message>>
): Flow<List<LocalMessage>> {

    /**
     * Each call starts its own collection of source, which runs until source completes.
     */
    override suspend fun collect(collector: FlowCollector<List<LocalMessage>>) {
        source.collect(MessagesByZoneIdCollector(collector))
    }
}
