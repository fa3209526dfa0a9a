/*
 * Sets up real-time user-location synchronization for the "user_locations" table across all zone
 * channels by configuring the zone-aware GenericZoneSyncUseCase. Unlike a plain GenericSyncUseCase
 * setup, it hands the delegate both a ZoneChangeSyncRepository and a UserZoneRepository. Its
 * handler is a StandardZoneChangeHandler, whose sync step is syncUserLocationsByZones.
 * UserLocationEntity values are converted with toUserLocation, written through
 * safeUpsertUserLocation and removed with deleteUserLocation.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.UserLocationEntity
import com.mineren.evsaren.data.local.mappers.toUserLocation
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.repositories.UserLocationRepository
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
 * Implementation of [UserLocationSyncUseCase] using the shared [GenericZoneSyncUseCase] logic.
 */
class UserLocationSyncUseCaseImpl(
    userLocationRepository: UserLocationRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : UserLocationSyncUseCase {

    /**
     * Created eagerly in the constructor, which is the only place the injected dependencies are
     * used. With the default Int.MAX_VALUE permits, the semaphore sets no practical limit unless a
     * caller shares one with fewer permits.
     */
    private val delegate = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            eventType = "user_location_change",
            tableName = "user_locations",
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                mapper = UserLocationEntity::toUserLocation,
                upsert = userLocationRepository::safeUpsertUserLocation,
                delete = userLocationRepository::deleteUserLocation,
                syncFn = userLocationRepository::syncUserLocationsByZones
            ),
            entitySerializer = UserLocationEntity.serializer()
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    )

    /**
     * Adds no logic of its own, so all start-up behavior, including what a second call does, comes
     * from GenericZoneSyncUseCase.
     */
    override fun start() = delegate.start()
}
