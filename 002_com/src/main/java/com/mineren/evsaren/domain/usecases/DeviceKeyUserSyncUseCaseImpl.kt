/*
 * Configures device-key sync for the user channel and hands it to a GenericSyncUseCase delegate.
 * The configuration names the "device_keys" table and "device_key_change" events, and gives one
 * UserChannel source. Its StandardChangeHandler binds the mapper, upsert, delete and full-sync
 * steps to DeviceKeyRepository. The class holds no state of its own besides the delegate.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.DeviceKeyEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toDeviceKey
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardChangeHandler
import com.mineren.evsaren.domain.usecases.sync.SyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

/**
 * The default Semaphore(Int.MAX_VALUE) has effectively unlimited permits, so it never makes an
 * acquirer wait. Only a semaphore with fewer permits, passed in here, can bound concurrency.
 */
class DeviceKeyUserSyncUseCaseImpl(
    deviceKeyRepository: DeviceKeyRepository,
    changeSyncRepository: ChangeSyncRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : DeviceKeyUserSyncUseCase {

    /**
     * The delegate is built eagerly at construction, so the repository method references are bound
     * once. The entity serializer and DeviceKeyEntity::toDeviceKey both depend on DeviceKeyEntity,
     * so changing that entity type means updating both.
     */
    private val delegate = GenericSyncUseCase(
        config = SyncConfig(
            tableName = "device_keys",
            eventType = "device_key_change",
            channelSources = listOf(ChannelSource.UserChannel(100)),
            changeHandler = StandardChangeHandler(
                mapper = DeviceKeyEntity::toDeviceKey,
                upsert = deviceKeyRepository::safeUpsertDeviceKey,
                delete = deviceKeyRepository::deleteDeviceKey,
                syncFn = deviceKeyRepository::syncOwnDeviceKeys
            ),
            entitySerializer = DeviceKeyEntity.serializer()
        ),
        realtimeSession = realtimeSession,
        changeSyncRepository = changeSyncRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    )

    /**
     * Only forwards to the delegate. Calling it more than once behaves however the delegate
     * handles a repeated start.
     */
    override fun start() = delegate.start()
}
