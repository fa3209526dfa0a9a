/*
 * Adapts the generic sync machinery to user records by building one GenericSyncUseCase. Its config
 * names the users table and the user_change event, listens on a single user channel, and reads
 * payloads as UserEntity. The change handler maps each entity with toUser and passes it to
 * UserRepository through upsertUser, deleteUser and syncOwnUser. All state lives in the delegate,
 * which is built once per instance, so start is the only call a caller makes.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.UserEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toUser
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.UserRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardChangeHandler
import com.mineren.evsaren.domain.usecases.sync.SyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

/**
 * Implementation of OwnUserSyncUseCase using the GenericSyncUseCase framework.
 */
class OwnUserSyncUseCaseImpl(
    userRepository: UserRepository,
    changeSyncRepository: ChangeSyncRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : OwnUserSyncUseCase {

    /**
     * Built when the instance is constructed, so the handler lambdas capture the constructor's
     * userRepository.
     */
    private val delegate = GenericSyncUseCase(
        config = SyncConfig(
            eventType = "user_change",
            tableName = "users",
            channelSources = listOf(ChannelSource.UserChannel(100L)),
            changeHandler = StandardChangeHandler(
                mapper = UserEntity::toUser,
                upsert = { it -> userRepository.upsertUser(it) },
                delete = { it -> userRepository.deleteUser(it) },
                syncFn = { it -> userRepository.syncOwnUser(it) }
            ),
            entitySerializer = UserEntity.serializer()
        ),
        realtimeSession = realtimeSession,
        changeSyncRepository = changeSyncRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    )

    /**
     * Delegates directly, and this class adds no state or guards of its own.
     */
    override fun start() = delegate.start()
}
