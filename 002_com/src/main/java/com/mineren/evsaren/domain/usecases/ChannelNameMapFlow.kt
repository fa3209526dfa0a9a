/*
 * Wraps a Boolean flow so that collecting it yields the channel name once per upstream emission.
 */
package com.mineren.evsaren.domain.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelNameMapFlow(
    private val upstream: Flow<Boolean>,
    private val channelName: String,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Collection runs in the caller's coroutine, and this collect ends or throws when upstream
        // does.
        upstream.collect(
            ChannelNameMapCollector(
                collector,
                channelName
            )
        )
    }
}
