package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.Event
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted list of local events to domain models and forwards it downstream.
class EventRepositoryImplObserveEventsByZoneIdMapCollector<T>(private val downstream: FlowCollector<List<Event>>) : FlowCollector<T> {
  override suspend fun emit(`value`: T) {
    // Order and size are kept; an empty list is still emitted as an empty list, never skipped.
    downstream.emit((value as List<LocalEvent>).map { it.toDomain() })
  }
}
