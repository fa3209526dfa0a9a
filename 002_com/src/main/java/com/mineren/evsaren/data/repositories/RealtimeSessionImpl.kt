/*
 * Maps the signed-in user id and the user's zone list to realtime channel names ("user-<id>",
 * "zone-<zoneId>"), then exposes connection status and typed change streams over those channels.
 * Both status StateFlows start eagerly in ioScope with Disconnected as their first value. Whenever
 * their input changes, flatMapLatest cancels the old channel subscriptions and opens new ones. One
 * hot SharedFlow merges the changes from every current channel and logs each change, and observe
 * filters that flow by event type. Replay is 0, so a collector only sees changes emitted after it
 * subscribes.
 */
package com.mineren.evsaren.data.repositories

import com.mineren.evsaren.data.realtime.RealtimeChange
import com.mineren.evsaren.data.realtime.RealtimeChange.Delete
import com.mineren.evsaren.data.realtime.RealtimeChange.Insert
import com.mineren.evsaren.data.realtime.RealtimeChange.Update
import com.mineren.evsaren.data.realtime.RealtimeChannelStatus
import com.mineren.evsaren.data.realtime.RealtimeChannelStatus.Connected
import com.mineren.evsaren.data.realtime.RealtimeChannelStatus.Disconnected
import com.mineren.evsaren.data.realtime.RealtimeDataSource
import com.mineren.evsaren.data.realtime.TaggedRealtimeChange
import com.mineren.evsaren.domain.repositories.AuthRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.Eagerly
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

class RealtimeSessionImpl(
    private val realtimeDataSource: RealtimeDataSource,
    private val authRepository: AuthRepository,
    private val userZoneRepository: UserZoneRepository,
    private val ioScope: CoroutineScope,
) : RealtimeSession {
    /**
     * A null user id, such as when no one is signed in, maps straight to Disconnected without
     * asking the data source. distinctUntilChanged stops a repeated identical id from tearing down
     * and reopening the same channel.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override val userChannelStatus: StateFlow<RealtimeChannelStatus> = authRepository.currentUserId
        .distinctUntilChanged()
        .flatMapLatest { userId ->
            if (userId == null) {
                flowOf(Disconnected)
            } else {
                realtimeDataSource.observeChannelStatus("user-$userId")
            }
        }
        .stateIn(ioScope, Eagerly, Disconnected)

    /**
     * An empty zone list short-circuits to Disconnected instead of combining zero flows. For
     * example, zones 3 and 5 reporting Connected and Disconnected give Disconnected overall.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override val allZoneChannelsStatus: StateFlow<RealtimeChannelStatus> =
        userZoneRepository
            .observeCurrentUserZones()
            .distinctUntilChanged()
            .flatMapLatest { userZones ->
                if (userZones.isEmpty()) {
                    flowOf(Disconnected)
                } else {
                    val zoneStatusFlows =
                        userZones.map { userZone ->
                            realtimeDataSource.observeChannelStatus("zone-${userZone.zoneId}")
                        }

                    // Connected only while every zone channel is connected
                    combine(zoneStatusFlows) { statuses ->
                        if (statuses.all { it == Connected }) Connected else Disconnected
                    }
                }
            }
            .stateIn(ioScope, Eagerly, Disconnected)

    /**
     * combine emits nothing until both the user id and the zone list have emitted at least once.
     * For userId 7 with zones 3 and 5, this builds ["user-7", "zone-3", "zone-5"]. There is no
     * distinctUntilChanged here, so an identical re-emission still resubscribes to every channel.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val taggedRealtimeChanges: SharedFlow<TaggedRealtimeChange> =
        combine(
            authRepository.currentUserId,
            userZoneRepository.observeCurrentUserZones(),
        ) { userId, userZones ->
            val channels = mutableListOf<String>()
            if (userId != null) {
                channels += "user-$userId"
            }
            userZones.forEach { channels += "zone-${it.zoneId}" }
            channels.toList()
        }
            .flatMapLatest { channels: List<String> ->
                val channelStreams =
                    channels.map { channel ->
                        realtimeDataSource
                            .observeChannel(channel)
                            .onEach { taggedChange ->
                                logRealtimeEvent(channel, taggedChange)
                            }
                    }

                // Merge the streams of the user channel and all zone channels into one
                channelStreams.merge()
            }
            .shareIn(ioScope, Eagerly, replay = 0)

    /**
     * The cast to RealtimeChange<T> is not checked at runtime. It relies on the caller choosing a
     * T that matches the records published under eventType.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> observe(eventType: String): Flow<RealtimeChange<T>> =
        taggedRealtimeChanges
            .filter { (it.eventType == eventType) }
            .map { it.change as RealtimeChange<T> }

    /**
     * Called from onEach for every change on every channel, before the change is merged and
     * shared, so each change is logged once however many collectors exist.
     */
    private fun logRealtimeEvent(
        channelName: String,
        taggedChange: TaggedRealtimeChange,
    ) {
        // A Delete carries only an id, while Update and Insert print the whole record. A delete
        // then prints as, for example, "[Realtime] zone-3 | <eventType> | DELETE | id: 42".
        val changeTypeAndData =
            when (val change = taggedChange.change) {
                is Delete -> "DELETE | id: ${change.id}"
                is Update -> "UPDATE | ${change.record}"
                is Insert -> "INSERT | ${change.record}"
            }

        println(
            "[Realtime] $channelName" +
                " | ${taggedChange.eventType}" +
                " | $changeTypeAndData",
        )
    }
}
