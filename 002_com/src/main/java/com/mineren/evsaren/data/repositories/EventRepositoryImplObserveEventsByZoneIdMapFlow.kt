/*
 * Lazily adapts a flow of local event lists into a flow of domain event lists, converting each
 * list as it is collected.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.domain.models.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventRepositoryImplObserveEventsByZoneIdMapFlow(private val upstream: Flow<List<LocalEvent>>) : Flow<List<Event>> {
  public override suspend fun collect(collector: FlowCollector<List<Event>>) {
    // Order and size are kept, so an empty list stays empty.
    upstream.collect(EventRepositoryImplObserveEventsByZoneIdMapCollector<List<LocalEvent>>(collector))
  }
}
