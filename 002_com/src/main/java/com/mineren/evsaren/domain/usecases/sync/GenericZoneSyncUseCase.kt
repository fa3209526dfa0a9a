package com.mineren.evsaren.domain.usecases.sync

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.realtime.RealtimeChange
import com.mineren.evsaren.data.realtime.RealtimeChannelStatus
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository

import io.sentry.kotlin.multiplatform.Sentry

import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Generic sync use case for any zone-related entity.
 *
 * Handles the common pattern of:
 * - Subscribing to realtime changes for events
 * - Observing connection states (user channel, all zone channels)
 * - Performing sync when channels connect or on resume
 * - Dispatching change events
 *
 * Event channel (realtime):
 * - Subscribes to realtime changes via [RealtimeSession.observe] for insert/update/delete
 *
 * Subscription channels (zone-based):
 * - Configurable via [ZoneSyncConfig.channelSources]
 * - Watches connection states and performs sync when channels connect or on resume
 */
internal class GenericZoneSyncUseCase<Entity : Any, DomainModel : Any>(
    private val config: ZoneSyncConfig<Entity, DomainModel>,
    private val realtimeSession: RealtimeSession,
    private val zoneChangeSyncRepository: ZoneChangeSyncRepository,
    private val userZoneRepository: UserZoneRepository,
    private val ioScope: CoroutineScope,
    private val resumeTrigger: Flow<Unit>,
    private val syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) {
    /**
     * Unknown keys in incoming records are ignored instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Starts observing realtime changes and connection states.
     */
    fun start() {
        subscribeToRealtime()
        observeConnectionStates()
    }

    private fun subscribeToRealtime() {
        realtimeSession.observe<JsonObject>(config.eventType)
            .map { rawChange -> safeDeserializeChange(rawChange) }
            .filterNotNull()
            .onEach { change ->
                safeHandleChange(change)
            }
            .launchIn(ioScope)
    }

    /**
     * Safely deserializes a realtime change, capturing any deserialization errors.
     * Returns null if deserialization fails, allowing the flow to continue processing subsequent events.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun safeDeserializeChange(
        rawChange: RealtimeChange<JsonObject>
    ): RealtimeChange<Entity>? {
        return try {
            deserializeChange(rawChange)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Sentry.captureException(e)
            // The null is dropped by filterNotNull, so one malformed record does not stop later
            // events.
            null
        }
    }

    /**
     * Safely handles a realtime change, capturing any errors and allowing the flow to continue.
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun safeHandleChange(change: RealtimeChange<Entity>) {
        try {
            handleChange(change)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Swallowed so an exception escaping onEach does not cancel the realtime collection.
            Sentry.captureException(e)
        }
    }

    /**
     * Deserializes a raw [RealtimeChange<JsonObject>] into a [RealtimeChange<Entity>]
     * by applying [Json.decodeFromJsonElement] with the configured [ZoneSyncConfig.entitySerializer].
     */
    private fun deserializeChange(rawChange: RealtimeChange<JsonObject>): RealtimeChange<Entity> {
        return when (rawChange) {
            is RealtimeChange.Insert -> RealtimeChange.Insert(
                json.decodeFromJsonElement(config.entitySerializer, rawChange.record)
            )
            is RealtimeChange.Update -> RealtimeChange.Update(
                json.decodeFromJsonElement(config.entitySerializer, rawChange.record)
            )
            is RealtimeChange.Delete -> RealtimeChange.Delete(rawChange.id)
        }
    }

    private fun observeConnectionStates() {
        // Each source gets its own independent collector in ioScope.
        for (source in config.channelSources) {
            observeChannelSource(source)
        }
    }

    private fun observeChannelSource(source: ChannelSource) {
        val statusFlow = when (source) {
            is ChannelSource.UserChannel -> realtimeSession.userChannelStatus
            is ChannelSource.AllZoneChannels -> realtimeSession.allZoneChannelsStatus
        }
        val debounceMs = when (source) {
            is ChannelSource.UserChannel -> source.debounceMs
            is ChannelSource.AllZoneChannels -> source.debounceMs
        }
        val connectedEvents = statusFlow
            .filter { it is RealtimeChannelStatus.Connected }
            .let { flow ->
                if (debounceMs > 0) {
                    // A burst of Connected statuses collapses into one sync after debounceMs of
                    // quiet; zero or negative values skip debouncing.
                    flow.debounce { debounceMs.milliseconds }
                } else {
                    flow
                }
            }
            .map { Unit }

        // Combine connected events with resume trigger to sync on both scenarios
        merge(connectedEvents, resumeTrigger)
            .transformLatest {
                // Each connect or resume event cancels the previous zone observation and starts a
                // new one. While it lives, combine re-emits on any change to the user's zones or
                // stored sync positions, so each of those changes also triggers a sync. A zone
                // with no stored position starts from 0, e.g. zones A and B with positions {A: 42}
                // sync as {A: 42, B: 0}.
                emitAll(
                    combine(
                        userZoneRepository.observeCurrentUserZones(),
                        zoneChangeSyncRepository.observeZoneChangeSyncs(config.tableName)
                    ) { userZones, syncPositions ->
                        userZones.associate { zone ->
                            zone.zoneId to (syncPositions[zone.zoneId] ?: 0L)
                        }
                    }
                )
            }
            .onEach { zoneSyncPositions -> safeSync(zoneSyncPositions) }
            .launchIn(ioScope)
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun safeSync(zoneSyncPositions: Map<String, Long>) {
        try {
            // The default permit count of Int.MAX_VALUE does not limit concurrency; a smaller
            // shared semaphore passed in caps how many syncs run at once.
            syncSemaphore.withPermit {
                val result = config.changeHandler.sync(zoneSyncPositions)
                // A returned Result.Error is only printed, while a thrown exception is reported to
                // Sentry.
                if (result is Result.Error) {
                    val msg = "${config.tableName}: Error syncing: ${result.error}"
                    println(msg)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the generic catch below.
            throw e
        } catch (e: Exception) {
            // Swallowed so one failed sync does not end the collector launched in ioScope.
            Sentry.captureException(e)
        }
    }

    private suspend fun handleChange(change: RealtimeChange<Entity>) {
        with(config.changeHandler) {
            when (change) {
                is RealtimeChange.Insert -> onInsert(mapper(change.record))
                is RealtimeChange.Update -> onUpdate(mapper(change.record))
                is RealtimeChange.Delete -> onDelete(change.id)
            }
        }
    }
}
