/*
 * Sets up syncing of user-zone settings by building a GenericZoneSyncUseCase for the
 * "user_zone_settings_change" event on the "user_zone_settings" table, with AllZoneChannels as its
 * single channel source, and passing start on to it. Its StandardZoneChangeHandler links
 * UserZoneSettingsEntity decoding and mapping to the settings repository's safeUpsert, delete and
 * syncByZones. The delegate also receives a ZoneChangeSyncRepository and the UserZoneRepository,
 * along with the session, scope, resume trigger and semaphore.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.UserZoneSettingsEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toUserZoneSettings
import com.mineren.evsaren.domain.repositories.UserZoneRepository
import com.mineren.evsaren.domain.repositories.UserZoneSettingsRepository
import com.mineren.evsaren.domain.repositories.ZoneChangeSyncRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericZoneSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardZoneChangeHandler
import com.mineren.evsaren.domain.usecases.sync.ZoneSyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

class UserZoneSettingsSyncOrchestratorImpl(
    userZoneSettingsRepository: UserZoneSettingsRepository,
    zoneChangeSyncRepository: ZoneChangeSyncRepository,
    userZoneRepository: UserZoneRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : UserZoneSettingsSyncOrchestrator {

    /**
     * Created once per instance, and the constructor parameters are held only here. With the
     * default Int.MAX_VALUE permits there is no practical limit on concurrency unless the caller
     * supplies a smaller semaphore.
     */
    private val delegate = GenericZoneSyncUseCase(
        ZoneSyncConfig(
            eventType = "user_zone_settings_change",
            tableName = "user_zone_settings",
            channelSources = listOf(ChannelSource.AllZoneChannels()),
            changeHandler = StandardZoneChangeHandler(
                mapper = UserZoneSettingsEntity::toUserZoneSettings,
                upsert = userZoneSettingsRepository::safeUpsert,
                delete = userZoneSettingsRepository::delete,
                syncFn = userZoneSettingsRepository::syncByZones
            ),
            entitySerializer = UserZoneSettingsEntity.serializer()
        ),
        realtimeSession,
        zoneChangeSyncRepository, userZoneRepository, ioScope, resumeTrigger, syncSemaphore
    )

    override fun start() {
        delegate.start()
    }
}
