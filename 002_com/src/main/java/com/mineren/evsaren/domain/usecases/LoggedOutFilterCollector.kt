/*
 * Forwards only ClientAuthSession.LoggedOut values to the wrapped collector; LoggedOutFilterFlow
 * collects its upstream through this filter.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.domain.models.ClientAuthSession
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only logged-out sessions to the downstream collector. */
public class LoggedOutFilterCollector<T>(
  private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
  public override suspend fun emit(`value`: T): Unit {
    // Null and every other value fail this type check and are dropped silently.
    if (value is ClientAuthSession.LoggedOut) {
      return downstream.emit(value)
    } else {
      Unit
    }
  }
}
