package com.mineren.evsaren.domain.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow of the upstream values that are `true`. */
public class ConnectionTriggerFilterFlow(
  private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
  public override suspend fun collect(collector: FlowCollector<Boolean>): Unit {
    // Each collect call wraps its own collector, so separate collectors share no filter state.
    upstream.collect(ConnectionTriggerFilterCollector<Boolean>(collector))
  }
}
