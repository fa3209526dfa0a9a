/*
 * Keeps the local zone repository in step with the server's zones table by configuring a generic
 * sync engine. The configuration listens for "zone_change" events on all zone channels, decodes
 * each row as a ZoneEntity, maps it to a Zone, and sends it to the repository's upsert, delete or
 * bulk sync functions. All of the work lives in the delegate, and start() only forwards to it.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.ZoneEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.Zone
import com.mineren.evsaren.domain.models.mappers.toZone
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericZoneSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardZoneChangeHandler
import com.mineren.evsaren.domain.usecases.sync.ZoneSyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

/**
 * The default semaphore has Int.MAX_VALUE permits, so sync runs with no practical concurrency
 * limit unless a shared semaphore is passed in.
 */
class ZoneRepositorySyncUseCaseImpl(
    zoneRepository: ZoneRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE),
) : ZoneRepositorySyncUseCase {
    /**
     * Built once at construction. The handler's functions are bound method references, so every
     * change goes to the zoneRepository instance given here.
     */
    private val delegate: GenericZoneSyncUseCase<ZoneEntity, Zone> = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            eventType = "zone_change",
            tableName = "zones",
            entitySerializer = ZoneEntity.serializer(),
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                mapper = { it.toZone() },
                upsert = zoneRepository::safeUpsertZone,
                delete = zoneRepository::deleteZone,
                syncFn = zoneRepository::syncZonesByZones,
            ),
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    )

    /**
     * Whether a repeated call is safe depends on the delegate's start(), since nothing here guards
     * it.
     */
    override fun start() = delegate.start()
}
