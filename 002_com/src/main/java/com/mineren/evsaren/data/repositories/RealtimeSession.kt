/*
 * Exposes status streams for a per-user channel and a combined zone-channel status, plus typed
 * change streams selected by an event type name.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.realtime.RealtimeChange
import com.mineren.evsaren.data.realtime.RealtimeChannelStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface RealtimeSession {
    val userChannelStatus: StateFlow<RealtimeChannelStatus>
    val allZoneChannelsStatus: StateFlow<RealtimeChannelStatus>
    fun <T : Any> observe(eventType: String): Flow<RealtimeChange<T>>
}
