/*
 * Sets up syncing of user-zone changes by building a GenericSyncUseCase for the "user_zone_change"
 * event on the "user_zones" table and passing start on to it. Its StandardChangeHandler links the
 * UserZoneEntity serializer and mapper to the repository's upsert, delete and sync functions. The
 * session, change-sync repository, scope, resume trigger and semaphore go to the delegate
 * unchanged.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.UserZoneEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toUserZone
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardChangeHandler
import com.mineren.evsaren.domain.usecases.sync.SyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

class UserZoneRepositorySyncUseCaseImpl(
    userZoneRepository: UserZoneRepository,
    changeSyncRepository: ChangeSyncRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : UserZoneRepositorySyncUseCase {

    /**
     * Built once per instance; the constructor parameters are not kept as properties, so only the
     * delegate holds them. With the default Int.MAX_VALUE permits the semaphore sets no practical
     * limit, and only a caller-supplied semaphore can impose one.
     */
    private val delegate = GenericSyncUseCase(
        SyncConfig(
            eventType = "user_zone_change",
            tableName = "user_zones",
            channelSources = listOf(ChannelSource.UserChannel(100)),
            changeHandler = StandardChangeHandler(
                mapper = UserZoneEntity::toUserZone,
                upsert = userZoneRepository::safeUpsertUserZone,
                delete = userZoneRepository::deleteUserZone,
                syncFn = userZoneRepository::syncUserZones
            ),
            entitySerializer = UserZoneEntity.serializer()
        ),
        realtimeSession, changeSyncRepository, ioScope, resumeTrigger, syncSemaphore
    )

    override fun start() {
        delegate.start()
    }
}
