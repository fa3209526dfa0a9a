/*
 * Wires interactive schedule sync into the generic sync machinery. One GenericSyncUseCase is built
 * at construction from a SyncConfig that names the change event type, table, user channel source
 * and entity serializer. The config also holds a StandardChangeHandler, which maps
 * InteractiveScheduleEntity rows to domain schedules. That handler routes changes to the
 * repository's upsert, delete and sync functions, bound as method references. start only forwards
 * to this delegate.
 */
package com.mineren.evsaren.domain.usecases

import com.mineren.evsaren.data.entities.InteractiveScheduleEntity
import com.mineren.evsaren.data.repositories.RealtimeSession
import com.mineren.evsaren.domain.models.mappers.toInteractiveSchedule
import com.mineren.evsaren.domain.repositories.ChangeSyncRepository
import com.mineren.evsaren.domain.repositories.InteractiveScheduleRepository
import com.mineren.evsaren.domain.usecases.sync.ChannelSource
import com.mineren.evsaren.domain.usecases.sync.GenericSyncUseCase
import com.mineren.evsaren.domain.usecases.sync.StandardChangeHandler
import com.mineren.evsaren.domain.usecases.sync.SyncConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Semaphore

/**
 * Orchestrates real-time synchronization for interactive schedules.
 */
class InteractiveScheduleSyncOrchestratorImpl(
    interactiveScheduleRepository: InteractiveScheduleRepository,
    changeSyncRepository: ChangeSyncRepository,
    realtimeSession: RealtimeSession,
    ioScope: CoroutineScope,
    resumeTrigger: Flow<Unit>,
    syncSemaphore: Semaphore = Semaphore(Int.MAX_VALUE)
) : InteractiveScheduleSyncOrchestrator {

    /**
     * The default semaphore has Int.MAX_VALUE permits, so unless a shared semaphore is passed in,
     * acquiring it practically never waits.
     */
    private val delegate = GenericSyncUseCase(
        config = SyncConfig(
            eventType = "interactive_schedule_change",
            tableName = "interactive_schedules",
            channelSources = listOf(ChannelSource.UserChannel()),
            changeHandler = StandardChangeHandler(
                mapper = InteractiveScheduleEntity::toInteractiveSchedule,
                upsert = interactiveScheduleRepository::safeUpsertSchedule,
                delete = interactiveScheduleRepository::deleteSchedule,
                syncFn = interactiveScheduleRepository::syncSchedules,
            ),
            entitySerializer = InteractiveScheduleEntity.serializer(),
        ),
        realtimeSession = realtimeSession,
        changeSyncRepository = changeSyncRepository,
        ioScope = ioScope,
        resumeTrigger = resumeTrigger,
        syncSemaphore = syncSemaphore
    )

    /**
     * Forwards directly; this class keeps no state beyond the delegate.
     */
    override fun start() {
        delegate.start()
    }
}
