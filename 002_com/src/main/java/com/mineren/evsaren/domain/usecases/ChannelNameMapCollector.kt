/*
 * Forwards the fixed channel name downstream once per received Boolean, whether true or false.
 */
package com.mineren.evsaren.domain.usecases

import kotlinx.coroutines.flow.FlowCollector

class ChannelNameMapCollector(
    private val downstream: FlowCollector<String>,
    private val channelName: String,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        return downstream.emit(channelName)
    }
}
