/*
 * Adapts the zone-aware generic sync machinery to POI check-ins by building one
 * GenericZoneSyncUseCase. Its config names the poi_check_ins table and the poi_check_in_change
 * event, listens on all zone channels, and reads payloads as PoiCheckInEntity. Unlike the user
 * sync, it also takes a UserZoneRepository, and its sync function receives zones, which it passes
 * to syncPoiCheckInsByZones. Upserts go through safeUpsertPoiCheckIn and deletes through
 * deletePoiCheckIn by id.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.PoiCheckInEntity
import com.mineren.evsaren.data.local.mappers.toPoiCheckIn
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.repositories.PoiCheckInRepository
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
 * Implementation of PoiCheckInSyncUseCase using the GenericZoneSyncUseCase framework.
 */
class PoiCheckInSyncUseCaseImpl(
    poiCheckInRepository: PoiCheckInRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : PoiCheckInSyncUseCase {

    /**
     * The default semaphore holds Int.MAX_VALUE permits, so it imposes no practical bound unless
     * the caller passes one with fewer permits.
     */
    private val delegate = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            eventType = "poi_check_in_change",
            tableName = "poi_check_ins",
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                mapper = PoiCheckInEntity::toPoiCheckIn,
                upsert = { poiCheckIn -> poiCheckInRepository.safeUpsertPoiCheckIn(poiCheckIn) },
                delete = { id -> poiCheckInRepository.deletePoiCheckIn(id) },
                syncFn = { zones -> poiCheckInRepository.syncPoiCheckInsByZones(zones) }
            ),
            entitySerializer = PoiCheckInEntity.serializer()
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    )

    /**
     * Starting is forwarded unchanged to the delegate.
     */
    override fun start() = delegate.start()
}
