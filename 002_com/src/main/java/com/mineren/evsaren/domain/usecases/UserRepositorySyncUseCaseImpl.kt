/*
 * Wires user synchronization by building a zone-scoped generic sync use case and handing all work
 * to it. The configuration names the "user_change" event type and the "users_by_zone" table, and
 * subscribes to every zone channel with a debounce. Incoming entities are decoded with the
 * UserEntity serializer and mapped with toUser. Upserts, deletes and full resyncs go to the user
 * repository. The class keeps no state besides the delegate.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.UserEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toUser
import com.mineren.evsaren.domain.repositories.UserRepository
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
 * Debounce window in milliseconds for zone channel events; 100 ms per event burst.
 */
private const val ZONE_CHANNEL_DEBOUNCE_MS = 100L

/**
 * The default semaphore has Int.MAX_VALUE permits, so on its own it sets no practical bound.
 * Callers pass a shared instance with fewer permits to cap concurrency.
 */
class UserRepositorySyncUseCaseImpl(
    userRepository: UserRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE),
) : UserRepositorySyncUseCase {

    /**
     * Built once at construction. Every start call reaches this same instance.
     */
    private val delegate = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            eventType = "user_change",
            tableName = "users_by_zone",
            channelSources = listOf(
                ChannelSource.AllZoneChannels(debounceMs = ZONE_CHANNEL_DEBOUNCE_MS),
            ),
            changeHandler = StandardZoneChangeHandler(
                mapper = UserEntity::toUser,
                upsert = userRepository::upsertUser,
                delete = userRepository::deleteUser,
                syncFn = userRepository::syncUsersByZones,
            ),
            entitySerializer = UserEntity.serializer(),
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    )

    /**
     * Only forwards to the delegate; any repeat-call behaviour is the delegate's.
     */
    override fun start() {
        delegate.start()
    }
}
