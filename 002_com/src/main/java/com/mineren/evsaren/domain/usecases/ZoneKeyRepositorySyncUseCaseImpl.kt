/*
 * Sets up live sync of zone keys in the same way as the user-zone sync, with one
 * GenericZoneSyncUseCase typed for ZoneKeyEntity and ZoneKey. It is configured with the zone key
 * event type and table, all zone channels, and an ImmutableZoneChangeHandler whose mapper, upsert,
 * delete and zone-sync functions come from ZoneKeyRepository. start only passes through to it.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.ZoneKeyEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.ZoneKey
import com.mineren.evsaren.domain.models.mappers.toZoneKey
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.repositories.ZoneKeyRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericZoneSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.ImmutableZoneChangeHandler
import com.mineren.evsaren.domain.usecases.sync.ZoneSyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

/**
 * ZoneKeyRepository feeds only the change handler, while UserZoneRepository goes to the delegate
 * unchanged. Leaving syncSemaphore at its default of Integer.MAX_VALUE permits imposes no
 * practical limit, but passing one smaller instance to several sync use cases makes them draw on
 * the same permits.
 */
class ZoneKeyRepositorySyncUseCaseImpl(
    zoneKeyRepository: ZoneKeyRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Integer.MAX_VALUE),
) : ZoneKeyRepositorySyncUseCase {

    /**
     * AllZoneChannels is built with its default debounce here, unlike the 100 ms the user-zone
     * sync passes.
     */
    private val delegate = GenericZoneSyncUseCase<ZoneKeyEntity, ZoneKey>(
        config = ZoneSyncConfig(
            eventType = "zone_key_change",
            tableName = "zone_keys",
            channelSources = listOf(
                ChannelSource.AllZoneChannels()
            ),
            changeHandler = ImmutableZoneChangeHandler(
                mapper = ZoneKeyEntity::toZoneKey,
                upsert = zoneKeyRepository::safeUpsertZoneKey,
                delete = zoneKeyRepository::deleteZoneKey,
                syncFn = zoneKeyRepository::syncZoneKeysByZones,
            ),
            entitySerializer = ZoneKeyEntity.serializer(),
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    )

    override fun start() = delegate.start()
}
