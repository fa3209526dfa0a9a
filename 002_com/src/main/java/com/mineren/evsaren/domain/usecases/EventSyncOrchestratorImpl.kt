/*
 * Sets up realtime event sync by building one GenericZoneSyncUseCase for "event_change" messages
 * on the "events" table across all zone channels. Rows decode through EventEntity's serializer and
 * map with toEvent. EventRepository's safeUpsertEvent, deleteEvent and syncEventsByZones become
 * the upsert, delete and resync functions of a StandardZoneChangeHandler. Nothing listens until
 * start is called, which only forwards to the delegate.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.EventEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toEvent
import com.mineren.evsaren.domain.repositories.EventRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericZoneSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardZoneChangeHandler
import com.mineren.evsaren.domain.usecases.sync.ZoneSyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

/**
 * Cross-zone realtime event sync: one subscription across all zone channels.
 * A thin configuration of [GenericZoneSyncUseCase].
 */
class EventSyncOrchestratorImpl(
    eventRepository: EventRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Integer.MAX_VALUE)
) : EventSyncOrchestrator {

    /**
     * Built once per instance at construction. The default Semaphore has Integer.MAX_VALUE
     * permits, so it sets no practical limit on concurrent syncs unless a caller passes a smaller
     * one.
     */
    private val delegate = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            eventType = "event_change",
            tableName = "events",
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                mapper = EventEntity::toEvent,
                upsert = eventRepository::safeUpsertEvent,
                delete = eventRepository::deleteEvent,
                syncFn = eventRepository::syncEventsByZones,
            ),
            entitySerializer = EventEntity.serializer(),
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    )

    /**
     * Adds no guard of its own, so each call reaches the delegate's start.
     */
    override fun start() = delegate.start()
}
