package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.local.entities.LocalEvent
import com.mineren.evsaren.data.local.mappers.toDomain
import com.mineren.evsaren.domain.models.Event
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted local event (or null) to its domain model and forwards it downstream.
class EventRepositoryImplObserveEventByIdMapCollector<T>(private val downstream: FlowCollector<Event?>) : FlowCollector<T> {
  override suspend fun emit(`value`: T) {
    // A null value passes through as null; a non-null value that is not a LocalEvent throws
    // ClassCastException.
    downstream.emit((value as LocalEvent?)?.toDomain())
  }
}
