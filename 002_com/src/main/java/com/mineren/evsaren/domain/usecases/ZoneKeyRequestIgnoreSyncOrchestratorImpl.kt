/*
 * Wires zone key request ignore rows into the shared zone sync machinery. The class builds one
 * GenericZoneSyncUseCase when it is constructed, giving it a config with the event type, table
 * name, channel sources and a change handler bound to ZoneKeyRequestIgnoreRepository. Every
 * repository, session, scope, trigger and semaphore argument passes unchanged to that delegate.
 * Calling start forwards to the delegate, which is what begins the work.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.ZoneKeyRequestIgnoreEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toZoneKeyRequestIgnore
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRequestIgnoreRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericZoneSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardZoneChangeHandler
import com.mineren.evsaren.domain.usecases.sync.ZoneSyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

/**
 * Implementation of [ZoneKeyRequestIgnoreSyncOrchestrator] that handles syncing zone key request ignores
 * from the server to the local database.
 *
 * Uses [GenericZoneSyncUseCase] listening on all zone channels.
 */
class ZoneKeyRequestIgnoreSyncOrchestratorImpl(
    zoneKeyRequestIgnoreRepository: ZoneKeyRequestIgnoreRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : ZoneKeyRequestIgnoreSyncOrchestrator {
    
    /**
     * The delegate exists from construction but does nothing until start runs. Entity payloads are
     * read with ZoneKeyRequestIgnoreEntity's serializer and mapped with toZoneKeyRequestIgnore.
     * The handler sends upserts to safeUpsert and uses syncByZones as its syncFn. The default
     * semaphore has Int.MAX_VALUE permits, so syncs are only throttled when a caller passes in a
     * shared semaphore with fewer permits.
     */
    private val delegate = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            // Primary channel for zone key request ignore changes
            eventType = "zone_key_request_ignore_change",
            tableName = "zone_key_request_ignores",
            channelSources = listOf(
                ChannelSource.AllZoneChannels()
            ),
            changeHandler = StandardZoneChangeHandler(
                mapper = ZoneKeyRequestIgnoreEntity::toZoneKeyRequestIgnore,
                upsert = zoneKeyRequestIgnoreRepository::safeUpsert,
                delete = { _ -> /* No-op - deletions are not applied here */ },
                syncFn = zoneKeyRequestIgnoreRepository::syncByZones
            ),
            entitySerializer = ZoneKeyRequestIgnoreEntity.serializer()
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    )
    
    /**
     * Nothing here records whether start has already run, so every call reaches the delegate.
     */
    override fun start() {
        delegate.start()
    }
}
