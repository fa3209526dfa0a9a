package com.mineren.evsaren.core.logging

/**
 * Logger for realtime channel connection state.
 *
 * - [logChannelStatus] — per-channel connection status change.
 * - [logSustainedDisconnect] — a channel has stayed disconnected for
 *   the given number of seconds.
 * - [logRecovered] — a channel reconnected after an outage of the
 *   given number of seconds.
 */
interface RealtimeConnectionLogger {
    fun logChannelStatus(channel: String, connected: Boolean)
    /**
     * Durations are whole seconds as Long; the interface itself sets no bound or sign on them.
     */
    fun logSustainedDisconnect(channel: String, seconds: Long)
    fun logRecovered(channel: String, outageSeconds: Long)
}
