package com.mineren.evsaren.domain.usecases

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only `true` values to the downstream collector. */
public class ConnectedFilterCollector<T>(
  private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
  public override suspend fun emit(`value`: T): Unit {
    // A non-Boolean value throws ClassCastException; false values never reach downstream.
    if (value as Boolean) {
      return downstream.emit(value)
    } else {
      Unit
    }
  }
}
