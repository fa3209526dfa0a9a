/*
 * Wires user-settings synchronization through the non-zone generic sync use case, which talks to a
 * ChangeSyncRepository. The configuration names the "user_settings_change" event type and the
 * "user_settings" table. It listens only on the user channel, built with its default arguments,
 * and no debounce is given here. Decoded UserSettingsEntity values are mapped with toUserSettings.
 * Upserts go through safeUpsertUserSettings, and deletes and full resyncs also go to the settings
 * repository.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.UserSettingsEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toUserSettings
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.UserSettingsRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardChangeHandler
import com.mineren.evsaren.domain.usecases.sync.SyncConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

/**
 * There is no zone repository here, so changes are tracked per user rather than per zone. The
 * semaphore default has Int.MAX_VALUE permits.
 */
class UserSettingsSyncOrchestratorImpl(
    userSettingsRepository: UserSettingsRepository,
    changeSyncRepository: ChangeSyncRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE),
) : UserSettingsSyncOrchestrator {

    /**
     * The upsert is bound to safeUpsertUserSettings instead of a plain upsert method.
     */
    private val delegate = GenericSyncUseCase(
        config = SyncConfig(
            eventType = "user_settings_change",
            tableName = "user_settings",
            channelSources = listOf(
                ChannelSource.UserChannel(),
            ),
            changeHandler = StandardChangeHandler(
                mapper = UserSettingsEntity::toUserSettings,
                upsert = userSettingsRepository::safeUpsertUserSettings,
                delete = userSettingsRepository::deleteUserSettings,
                syncFn = userSettingsRepository::syncUserSettings,
            ),
            entitySerializer = UserSettingsEntity.serializer(),
        ),
        realtimeSession = realtimeSession,
        changeSyncRepository = changeSyncRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore,
    )

    /**
     * Delegates directly; this class adds no checks around start.
     */
    override fun start() {
        delegate.start()
    }
}
