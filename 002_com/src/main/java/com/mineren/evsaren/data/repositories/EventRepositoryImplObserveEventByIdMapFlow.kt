/*
 * Adapts a flow of nullable local events into a flow of nullable domain events. Each collect
 * starts one upstream collection, and a null value stays null.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.domain.models.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventRepositoryImplObserveEventByIdMapFlow(private val upstream: Flow<LocalEvent?>) :
    Flow<Event?> {
  public override suspend fun collect(collector: FlowCollector<Event?>) {
    upstream.collect(EventRepositoryImplObserveEventByIdMapCollector<LocalEvent?>(collector))
  }
}
