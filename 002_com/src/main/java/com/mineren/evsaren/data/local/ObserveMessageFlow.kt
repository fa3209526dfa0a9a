/*
 * Maps a flow of nullable Message values to nullable LocalMessage values, with one emission for
 * each upstream emission.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import com.mineren.evsaren.db.Message
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveMessageFlow(
    private val upstream: Flow<Message?>,
) : Flow<LocalMessage?> {

    override suspend fun collect(collector: FlowCollector<LocalMessage?>) {
        // A null message is passed on as null instead of calling toLocal.
        upstream.collect { message ->
            collector.emit(message?.toLocal())
        }
    }

}
