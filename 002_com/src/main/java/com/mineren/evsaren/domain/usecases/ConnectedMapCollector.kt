/*
 * Turns each realtime client status into a Boolean that is true only for Connected and false for
 * any other status.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.remote.RealtimeClientStatus

import kotlinx.coroutines.flow.FlowCollector

class ConnectedMapCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<RealtimeClientStatus> {
    override suspend fun emit(value: RealtimeClientStatus) {
        return downstream.emit(value is RealtimeClientStatus.Connected)
    }
}
