/*
 * Keeps one shared realtime channel per channel name, created lazily under a mutex and reused for
 * subscribing, observing and removal. Observers of changes wait until the channel reports
 * SUBSCRIBED. They then turn "db_change" broadcasts into typed insert, update or delete changes,
 * each tagged with its event type. Status observers merge client and channel state into a single
 * connected or disconnected value. Removal takes a channel out of the map before unsubscribing it,
 * so a later call with the same name creates a fresh channel.
 */
package com.mineren.evsaren.data.realtime

import com.mineren.evsaren.data.remote.RealtimeClient
import com.mineren.evsaren.data.remote.RealtimeClientStatus
import io.github.jan.supabase.realtime.RealtimeChannel
import io.github.jan.supabase.realtime.broadcastFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SupabaseRealtimeDataSource(private val realtimeClient: RealtimeClient) :
    RealtimeDataSource {

    /**
     * Keyed by channel name; every read and write of this map goes through channelMutex, since
     * suspend callers may run concurrently.
     */
    private val channels = mutableMapOf<String, RealtimeChannel>()
    private val channelMutex = Mutex()

    override suspend fun subscribeToChannel(channelName: String) {
        val channel = getOrCreateChannel(channelName)
        // Any status other than UNSUBSCRIBED returns early, so repeated calls on a channel that is
        // already subscribing or subscribed do nothing.
        if (channel.status.value != RealtimeChannel.Status.UNSUBSCRIBED) return
        channel.subscribe()
    }

    private suspend fun getOrCreateChannel(channelName: String): RealtimeChannel {
        return channelMutex.withLock {
            channels.getOrPut(channelName) { realtimeClient.channel(channelName) }
        }
    }

    override fun observeChannel(channelName: String): Flow<TaggedRealtimeChange> =
        flow {
            val channel = getOrCreateChannel(channelName)
            emitAll(
                channel.status
                    .filter { it == RealtimeChannel.Status.SUBSCRIBED }
                    .transformLatest {
                        // transformLatest cancels the previous broadcast collection whenever
                        // SUBSCRIBED is emitted again, so after a resubscribe only one collection
                        // of broadcasts is running.
                        emitAll(
                            channel
                                // Only broadcast events with the "db_change" event name
                                .broadcastFlow<BroadcastChange>("db_change")
                                .map { change ->
                                    val realtimeChange = when (change.type) {
                                        "INSERT" -> RealtimeChange.Insert(change.record)
                                        "UPDATE" -> RealtimeChange.Update(change.record)
                                        "DELETE" -> {
                                            // The id's string form has surrounding double quotes
                                            // stripped, so "42" becomes 42; a record without an id
                                            // gives an empty string.
                                            val id =
                                                change.record["id"]?.toString()?.removeSurrounding("\"") ?: ""
                                            RealtimeChange.Delete(id)
                                        }

                                        else -> null
                                    }
                                    // Types other than INSERT, UPDATE and DELETE give null here
                                    // and are dropped by filterNotNull.
                                    realtimeChange?.let {
                                        TaggedRealtimeChange(change.eventType, it)
                                    }
                                }.filterNotNull()
                        )
                    }
            )
        }

    override fun observeChannelStatus(channelName: String): Flow<RealtimeChannelStatus> = flow {
        val channel = getOrCreateChannel(channelName)
        // Reports Connected only when the client is Connected and this channel is SUBSCRIBED at
        // the same time; every other pair reports Disconnected.
        emitAll(
            combine(realtimeClient.status, channel.status) { clientStatus, channelStatus ->
                if (clientStatus is RealtimeClientStatus.Connected &&
                    channelStatus == RealtimeChannel.Status.SUBSCRIBED) {
                    RealtimeChannelStatus.Connected
                } else {
                    RealtimeChannelStatus.Disconnected
                }
            }
        )
    }


    override suspend fun removeChannel(channelName: String) {
        val channel = channelMutex.withLock { channels.remove(channelName) } ?: return
        channel.unsubscribe()
        realtimeClient.removeChannel(channel)
    }

    override suspend fun destroyAllChannels() {
        channelMutex.withLock {
            // A copy of the values is iterated so the map can be cleared afterwards while the lock
            // is still held.
            channels.values.toList().forEach {
                it.unsubscribe()
                realtimeClient.removeChannel(it)
            }
            channels.clear()
        }
    }
}
