/*
 * Wraps the Supabase realtime connection behind RealtimeClient: status reduces the library's
 * states to Connected or Disconnected, start logs every raw status change on ioScope, and channels
 * are created as private. start should run once, because each call launches another logging
 * collector that lives as long as ioScope.
 */
package com.mineren.evsaren.data.remote

import com.mineren.evsaren.core.logging.SessionLogger
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.realtime.Realtime
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.channel
import io.github.jan.supabase.realtime.realtime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Supabase implementation of RealtimeClient.
 */
class SupabaseRealtimeClient(
    private val supabase: SupabaseClient,
    private val ioScope: CoroutineScope
) : RealtimeClient {

    override val status: Flow<RealtimeClientStatus> =
        supabase.realtime.status.map { status ->
            when (status) {
                // Every status other than CONNECTED, including any transitional state, is reported
                // as Disconnected.
                Realtime.Status.CONNECTED -> RealtimeClientStatus.Connected
                else -> RealtimeClientStatus.Disconnected
            }
        }

    override fun start() {
        supabase.realtime.status
            .onEach { status -> SessionLogger.logRealtimeStatusTransition(status.name) }
            .launchIn(ioScope)
    }

    override suspend fun connect() {
        supabase.realtime.connect()
    }

    override fun disconnect() {
        supabase.realtime.disconnect()
    }

    override fun channel(channelName: String): RealtimeChannel {
        return supabase.channel(channelName) {
            isPrivate = true
        }
    }

    override suspend fun removeChannel(channel: RealtimeChannel) {
        supabase.realtime.removeChannel(channel)
    }

    override suspend fun setAuth(token: String) {
        // The logging happens before the token is handed to realtime, so the log entry appears
        // even if setAuth fails.
        SessionLogger.logEnsureAuth()
        supabase.realtime.setAuth(token)
    }
}
