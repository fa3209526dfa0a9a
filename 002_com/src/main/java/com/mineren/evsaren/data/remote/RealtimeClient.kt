package com.mineren.evsaren.data.remote

import io.github.jan.supabase.realtime.RealtimeChannel
import kotlinx.coroutines.flow.Flow

/**
 * Wraps the Supabase Realtime socket lifecycle.
 */
interface RealtimeClient {
    /**
     * Starts the client lifecycle manager.
     */
    fun start()

    suspend fun connect()

    fun disconnect()

    fun channel(channelName: String): RealtimeChannel

    suspend fun removeChannel(channel: RealtimeChannel)

    suspend fun setAuth(token: String)

    /**
     * Yields only Connected or Disconnected, the two cases of the sealed RealtimeClientStatus.
     */
    val status: Flow<RealtimeClientStatus>
}
