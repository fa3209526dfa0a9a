package com.mineren.evsaren.domain.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow of the upstream values that are logged-out sessions. */
public class LoggedOutFilterFlow(
  private val upstream: Flow<Any>,
) : Flow<Any> {
  public override suspend fun collect(collector: FlowCollector<Any>): Unit {
    // No cast is made here, so upstream values of any type are checked without raising an
    // exception.
    upstream.collect(LoggedOutFilterCollector<Any>(collector))
  }
}
