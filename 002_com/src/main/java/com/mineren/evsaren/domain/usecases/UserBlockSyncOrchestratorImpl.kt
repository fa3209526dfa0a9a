/*
 * Wires user-block synchronization into the shared GenericSyncUseCase by building a SyncConfig for
 * the "user_blocks" table and its "user_block_change" events on the user channel. The repository's
 * upsert, delete and syncUserBlocks go in as function references, with
 * UserBlockEntity::toBlockedUser as the mapper. The delegate drives the data flow, and this class
 * only configures it and starts it.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.UserBlockEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toBlockedUser
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.UserBlockRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardChangeHandler
import com.mineren.evsaren.domain.usecases.sync.SyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

/**
 * The default semaphore has Int.MAX_VALUE permits, so waiting on it only becomes possible when a
 * caller passes a smaller, shared one.
 */
class UserBlockSyncOrchestratorImpl(
    userBlockRepository: UserBlockRepository,
    changeSyncRepository: ChangeSyncRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : UserBlockSyncOrchestrator {
    /**
     * Built once, at construction. The parameters are not kept as fields, so this delegate is the
     * sole holder of the repository, session, scope and trigger.
     */
    private val delegate = GenericSyncUseCase(
        config = SyncConfig(
            eventType = "user_block_change",
            tableName = "user_blocks",
            channelSources = listOf(ChannelSource.UserChannel()),
            changeHandler = StandardChangeHandler(
                mapper = UserBlockEntity::toBlockedUser,
                upsert = userBlockRepository::upsert,
                delete = userBlockRepository::delete,
                syncFn = userBlockRepository::syncUserBlocks
            ),
            entitySerializer = UserBlockEntity.serializer()
        ),
        realtimeSession = realtimeSession,
        changeSyncRepository = changeSyncRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    )

    /**
     * Only forwards the call. What starting does, and how repeated calls behave, is up to
     * GenericSyncUseCase.
     */
    override fun start() = delegate.start()
}
