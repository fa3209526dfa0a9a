/*
 * Wires point-of-interest realtime sync into a GenericZoneSyncUseCase, which holds all the working
 * logic. The config names the poi_change event and the point_of_interest table, listens on every
 * zone channel, and decodes rows with the PointOfInterestEntity serializer. Decoded entities go to
 * a StandardZoneChangeHandler built from the mapper and three repository methods: safe upsert,
 * delete, and sync by zones. This class keeps no state besides the delegate.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.PointOfInterestEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toPointOfInterest
import com.mineren.evsaren.domain.repositories.PointOfInterestRepository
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
 * Keeps local points of interest in sync with realtime zone changes on the
 * `point_of_interest` table: changed rows are upserted, deleted rows are
 * removed, and zones can be resynced through the repository.
 */
class PointOfInterestSyncUseCaseImpl(
    pointOfInterestRepository: PointOfInterestRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE),
) : PointOfInterestSyncUseCase {

    /**
     * The delegate is built once, at construction, and binds the repository method references
     * then. The default semaphore has Int.MAX_VALUE permits, so it only limits concurrent syncs
     * when a smaller shared one is passed in.
     */
    private val delegate = GenericZoneSyncUseCase(
        config = ZoneSyncConfig(
            eventType = "poi_change",
            tableName = "point_of_interest",
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                PointOfInterestEntity::toPointOfInterest,
                pointOfInterestRepository::safeUpsertPointOfInterest,
                pointOfInterestRepository::deletePointOfInterest,
                pointOfInterestRepository::syncPointsOfInterestByZones,
            ),
            entitySerializer = PointOfInterestEntity.serializer(),
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    )

    /**
     * Construction alone starts nothing; sync begins only when this forwards start to the
     * delegate.
     */
    override fun start() {
        delegate.start()
    }
}
