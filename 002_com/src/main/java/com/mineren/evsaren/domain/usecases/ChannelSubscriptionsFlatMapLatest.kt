package com.mineren.evsaren.domain.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge

/**
 * For each list of channel names, subscribes to every channel once connected and
 * forwards the merged results; an empty list yields an empty flow.
 */
public class ChannelSubscriptionsFlatMapLatest(
  private val orchestrator: RealtimeSubscriptionOrchestratorImpl,
) {
  public suspend operator fun invoke(collector: FlowCollector<Any?>, `value`: Any) {
    // The value must be a List of String channel names; anything else throws ClassCastException,
    // and each name gets its own subscription.
    val channels: Flow<Any?> = when {
      (value as List<*>).isEmpty() -> emptyFlow()
      else -> value.map { channelName -> orchestrator.subscribeOnceWhenConnected(channelName as String) }.merge()
    }
    // Suspends until every channel flow completes, with values from different channels interleaved
    // in the order they arrive.
    collector.emitAll(channels)
  }
}
