/*
 * Forwards each list of LocalMessage unchanged to the wrapped collector, so an empty list reaches
 * downstream as an empty list.
 */
package com.mineren.evsaren.data.local

import com.mineren.evsaren.data.local.entities.LocalMessage
import kotlinx.coroutines.flow.FlowCollector

internal class LatestMessagesByZoneIdCollector<T>(
    private val flowCollector: FlowCollector<List<LocalMessage>>,
) : FlowCollector<List<LocalMessage>> {
    override suspend fun emit(value: List<LocalMessage>) = flowCollector.emit(value)
}
