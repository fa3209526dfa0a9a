/*
 * Sets up live sync of user-zone records by building one GenericZoneSyncUseCase for UserZoneEntity
 * rows mapped to UserZone, and passing start through to it. All its behaviour comes from the
 * ZoneSyncConfig: the event type and table name, one channel source across all zone channels with
 * a 100 ms debounce, and a StandardZoneChangeHandler wired to the repository's mapper, upsert,
 * delete and zone-sync functions.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.UserZoneEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.UserZone
import com.mineren.evsaren.domain.models.mappers.toUserZone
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
 * Two UserZoneRepository parameters are taken: the first supplies the handler's functions, and the
 * second is the one the delegate receives; callers may pass the same instance for both. The
 * default semaphore has Integer.MAX_VALUE permits, so it sets no practical cap.
 */
class UserZoneZoneSyncUseCaseImpl(
    userZoneRepository: UserZoneRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepositoryForZones: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Integer.MAX_VALUE),
) : UserZoneZoneSyncUseCase {

    private val delegate = GenericZoneSyncUseCase<UserZoneEntity, UserZone>(
        config = ZoneSyncConfig(
            eventType = "user_zone_change",
            tableName = "user_zones",
            channelSources = listOf(
                ChannelSource.AllZoneChannels(debounceMs = 100L)
            ),
            changeHandler = StandardZoneChangeHandler(
                mapper = UserZoneEntity::toUserZone,
                upsert = userZoneRepository::safeUpsertUserZone,
                delete = userZoneRepository::deleteUserZone,
                syncFn = userZoneRepository::syncUserZonesByZones,
            ),
            entitySerializer = UserZoneEntity.serializer(),
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepositoryForZones,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    )

    /**
     * Only forwards to the delegate and returns what it returns.
     */
    override fun start() = delegate.start()
}
