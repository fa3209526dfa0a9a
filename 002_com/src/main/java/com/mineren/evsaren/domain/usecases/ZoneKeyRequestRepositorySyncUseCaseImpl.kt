/*
 * Syncs zone key request rows through a GenericZoneSyncUseCase built when the class is
 * constructed. Its config names the zone_key_request_change event and the zone_key_requests table,
 * listens on every zone channel, and uses a handler backed by ZoneKeyRequestRepository. All other
 * arguments pass straight to the delegate, and start forwards to it.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.ZoneKeyRequestEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toZoneKeyRequest
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRequestRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericZoneSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardZoneChangeHandler
import com.mineren.evsaren.domain.usecases.sync.ZoneSyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

/** Implementation of [ZoneKeyRequestRepositorySyncUseCase]. */
internal class ZoneKeyRequestRepositorySyncUseCaseImpl(
    zoneKeyRequestRepository: ZoneKeyRequestRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : ZoneKeyRequestRepositorySyncUseCase {
    /**
     * Upserts go to safeUpsertZoneKeyRequest and bulk sync to syncZoneKeyRequestsByZones. Deletion
     * events are passed to deleteZoneKeyRequest, whereas the ignore orchestrator uses an empty
     * delete lambda. The default semaphore has Int.MAX_VALUE permits, so it only limits
     * concurrency when a smaller shared one is supplied.
     */
    private val delegate = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            eventType = "zone_key_request_change",
            tableName = "zone_key_requests",
            channelSources = listOf(
                ChannelSource.AllZoneChannels()
            ),
            changeHandler = StandardZoneChangeHandler(
                mapper = ZoneKeyRequestEntity::toZoneKeyRequest,
                upsert = zoneKeyRequestRepository::safeUpsertZoneKeyRequest,
                delete = zoneKeyRequestRepository::deleteZoneKeyRequest,
                syncFn = zoneKeyRequestRepository::syncZoneKeyRequestsByZones
            ),
            entitySerializer = ZoneKeyRequestEntity.serializer()
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    )
    
    /**
     * The delegate only starts once this is called; repeated calls reach it each time.
     */
    override fun start() {
        delegate.start()
    }
}
