/*
 * Connects device-key syncing to the generic zone sync machinery by building one
 * GenericZoneSyncUseCase from a device-key-specific ZoneSyncConfig. The config pairs the
 * "device_key_change" event type and the "device_keys_by_zone" table with channels from all zones.
 * Its handler gets the DeviceKeyEntity-to-device-key mapper and the repository's upsert, delete
 * and zone-sync functions. The class holds no state of its own, and start simply hands control to
 * the delegate.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.DeviceKeyEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toDeviceKey
import com.mineren.evsaren.domain.repositories.DeviceKeyRepository
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericZoneSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardZoneChangeHandler
import com.mineren.evsaren.domain.usecases.sync.ZoneSyncConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

class DeviceKeyRepositorySyncUseCaseImpl(
    deviceKeyRepository: DeviceKeyRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE),
) : DeviceKeyRepositorySyncUseCase {

    /**
     * The delegate is built when this object is constructed, so every dependency must be ready by
     * then.
     */
    private val delegate = GenericZoneSyncUseCase(
        ZoneSyncConfig(
            eventType = "device_key_change",
            tableName = "device_keys_by_zone",
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                mapper = DeviceKeyEntity::toDeviceKey,
                upsert = deviceKeyRepository::safeUpsertDeviceKey,
                delete = deviceKeyRepository::deleteDeviceKey,
                syncFn = deviceKeyRepository::syncDeviceKeysByZones
            ),
            entitySerializer = DeviceKeyEntity.serializer()
        ),
        realtimeSession = realtimeSession,
        zoneChangeSyncRepository = zoneChangeSyncRepository,
        userZoneRepository = userZoneRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    )

    /**
     * Whatever happens on a repeated call to start is decided by the delegate, since this class
     * adds no guard of its own.
     */
    override fun start() = delegate.start()
}
