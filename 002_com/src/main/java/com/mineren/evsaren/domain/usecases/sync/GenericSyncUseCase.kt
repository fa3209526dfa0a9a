/*
 * Keeps a local table in step with a realtime backend in two ways. First, pushed row changes are
 * decoded and passed one by one to the configured change handler. Second, whenever a watched
 * channel reports Connected or the resume trigger fires, a catch-up sync runs from the last stored
 * change id. start launches both pipelines into ioScope, and each call launches another set of
 * collectors. Decode, handle and sync failures are sent to Sentry and dropped so the flows keep
 * collecting, while cancellation is rethrown.
 */
package com.mineren.evsaren.domain.usecases.sync

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.data.realtime.RealtimeChange
import com.mineren.evsaren.data.realtime.RealtimeChannelStatus
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import io.sentry.kotlin.multiplatform.Sentry
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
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

class GenericSyncUseCase<Entity, DomainModel>(
    private val config: SyncConfig<Entity, DomainModel>,
    private val realtimeSession: RealtimeSession,
    private val changeSyncRepository: ChangeSyncRepository,
    private val ioScope: CoroutineScope,
    private val resumeTrigger: Flow<Unit>,
    private val syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE),
) {
    /**
     * Ignoring unknown keys lets payload fields that the entity serializer does not declare pass
     * without failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun start() {
        subscribeToRealtime()
        observeConnectionStates()
    }

    private fun subscribeToRealtime() {
        realtimeSession.observe<JsonObject>(config.eventType)
            .map { safeDeserializeChange(it) }
            .filterNotNull()
            .onEach { safeHandleChange(it) }
            .launchIn(ioScope)
    }

    /**
     * Returning null instead of throwing lets filterNotNull drop one bad event, because an
     * exception would end the whole realtime subscription.
     */
    private fun safeDeserializeChange(change: RealtimeChange<JsonObject>): RealtimeChange<Entity>? {
        return try {
            deserializeChange(change)
        } catch (e: CancellationException) {
            // Cancellation must propagate so the collector in ioScope stops normally instead of
            // being logged as an error.
            throw e
        } catch (e: Exception) {
            Sentry.captureException(e)
            null
        }
    }

    private suspend fun safeHandleChange(change: RealtimeChange<Entity>) {
        try {
            handleChange(change)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Sentry.captureException(e)
        }
    }

    /**
     * Delete events carry only the id, so only inserts and updates need the entity serializer.
     */
    private fun deserializeChange(change: RealtimeChange<JsonObject>): RealtimeChange<Entity> {
        return when (change) {
            is RealtimeChange.Insert ->
                RealtimeChange.Insert(json.decodeFromJsonElement(config.entitySerializer, change.record))

            is RealtimeChange.Update ->
                RealtimeChange.Update(json.decodeFromJsonElement(config.entitySerializer, change.record))

            is RealtimeChange.Delete ->
                RealtimeChange.Delete(change.id)
        }
    }

    private fun observeConnectionStates() {
        config.channelSources.forEach { source ->
            observeChannelSource(source)
        }
    }

    private fun observeChannelSource(source: ChannelSource) {
        val statusFlow: StateFlow<RealtimeChannelStatus> = when (source) {
            is ChannelSource.UserChannel -> realtimeSession.userChannelStatus
            is ChannelSource.AllZoneChannels -> realtimeSession.allZoneChannelsStatus
        }

        val debounceTime: Long = when (source) {
            is ChannelSource.UserChannel -> source.debounceMs
            is ChannelSource.AllZoneChannels -> source.debounceMs
        }

        // Only Connected statuses start a sync. With debounceMs of 500, a burst of reconnects
        // produces one trigger once the status has stayed unchanged for 500 ms.
        val baseFlow = statusFlow
            .filter { it is RealtimeChannelStatus.Connected }
            .let { flow ->
                if (debounceTime > 0) {
                    flow.debounce { debounceTime.toDuration(DurationUnit.MILLISECONDS) }
                } else {
                    flow
                }
            }

        merge(
            baseFlow.map { Unit },
            resumeTrigger
        )
            .transformLatest {
                // transformLatest cancels the previous observation on each new trigger and starts
                // watching the stored id again, so every id the repository emits after that causes
                // a sync.
                emitAll(changeSyncRepository.observeLastSyncedChangeId(config.tableName))
            }
            .onEach { lastChangeId ->
                safeSync(lastChangeId ?: 0L)
            }
            .launchIn(ioScope)
    }

    /**
     * A table with no stored id arrives here as 0, so the handler syncs from the beginning.
     */
    private suspend fun safeSync(lastChangeId: Long) {
        try {
            syncSemaphore.withPermit { // Use the semaphore here
                val syncResult = config.changeHandler.sync(lastChangeId)
                // A returned Result.Error is only printed, while thrown exceptions below go to
                // Sentry.
                if (syncResult is Result.Error) {
                    println("${config.tableName}: Error syncing: ${syncResult.error}")
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Sentry.captureException(e)
        }
    }

    /**
     * Inserts and updates are mapped to the domain model before the handler sees them, and deletes
     * pass only the id.
     */
    private suspend fun handleChange(change: RealtimeChange<Entity>) {
        val handler = config.changeHandler
        when (change) {
            is RealtimeChange.Insert -> handler.onInsert(handler.mapper(change.record))
            is RealtimeChange.Update -> handler.onUpdate(handler.mapper(change.record))
            is RealtimeChange.Delete -> handler.onDelete(change.id)
        }
    }
}
